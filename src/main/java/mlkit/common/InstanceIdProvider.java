/*
 * Supplies a per-installation id kept in private shared preferences: a random UUID is generated on
 * the first request and the stored value is returned after that. COMPONENT registers the class
 * with the component runtime through factory id 0.
 */
package mlkit.common;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.UUID;

public final class InstanceIdProvider {

  public static final Component COMPONENT = Component
      .builder(InstanceIdProvider.class)
      .add(Dependency.required(MlKitContext.class))
      .add(Dependency.required(Context.class))
      .factory(new ComponentFactoryImpl(0))
      .build();

  public final Context context;

  public InstanceIdProvider(Context context) {
    this.context = context;
  }

  /**
   * Synchronization keeps two concurrent first calls on this object from each storing a different
   * UUID; apply() writes in the background, but the in-memory preferences already hold the value
   * for the next read.
   */
  public final synchronized String getInstanceId() {
    String instanceId = context
        .getSharedPreferences("com.google.mlkit.internal", 0)
        .getString("ml_sdk_instance_id", null);

    if (instanceId != null) {
      return instanceId;
    }

    UUID uuid = UUID.randomUUID();
    String string = uuid.toString();

    context
        .getSharedPreferences("com.google.mlkit.internal", 0)
        .edit()
        .putString("ml_sdk_instance_id", string)
        .apply();

    return string;
  }

}
