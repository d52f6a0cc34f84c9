/*
 * Holds the process-wide ML Kit component runtime. initialize must run exactly once before
 * getInstance or get; a second call fails its state check. It discovers registrars lazily,
 * registers the application context and this object as components, and builds eager components.
 * get resolves any type through that runtime after checking that this object is still the global
 * instance.
 */
package mlkit.common;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.util.List;
import java.util.concurrent.Executor;

public final class MlKitContext {

  public static MlKitContext instance;
  public static final Object lock = new Object();

  public ComponentRuntime componentRuntime;

  public static MlKitContext getInstance() {
    synchronized (lock) {
      // Throws IllegalStateException if initialize has not run yet.
      Preconditions.checkState(instance != null, "MlKitContext has not been initialized");
      return Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Application context.
   */
  public Context getApplicationContext() {
    // The cast holds because initialize registers the context under Context.class.
    return (Context) get(Context.class);
  }

  /**
   * Initialize the global instance of MlKitContext.
   */
  public static MlKitContext initialize(Context context, Executor executor) {
    synchronized (lock) {
      Preconditions.checkState(
          instance == null,
          "MlKitContext is already initialized");
      MlKitContext mlKitContext = new MlKitContext();
      // Assigned before the runtime is built, so Component.of(instance, ...) below registers this
      // same object.
      instance = mlKitContext;
      Context applicationContext = context.getApplicationContext();
      // The application context is preferred; the given context is used only when
      // getApplicationContext returns null.
      if (applicationContext != null) {
        context = applicationContext;
      }
      List<Provider<ComponentRegistrar>> componentRegistrars;
      componentRegistrars =
          ComponentDiscovery.forContext(
                  context,
                  MlKitComponentDiscoveryService.class)
              .discoverLazy();
      mlKitContext.componentRuntime = ComponentRuntime.builder(executor)
          .addLazyComponentRegistrars(componentRegistrars)
          .addComponent(Component.of(context, Context.class))
          .addComponent(Component.of(instance, MlKitContext.class))
          .build();
      mlKitContext.componentRuntime.initializeEagerComponents(/* isDefaultApp= */ true);
      return instance;
    }
  }

  /**
   * Returns an instance of the given type from the MlKit ComponentContainer.
   */
  public final Object get(Class<?> clazz) {
    // Fails once the static instance points at a different object or is null.
    Preconditions.checkState(
        MlKitContext.instance == this, "MlKitContext has been deleted");
    Preconditions.checkNotNull(componentRuntime);
    return componentRuntime.get(clazz);
  }
}
