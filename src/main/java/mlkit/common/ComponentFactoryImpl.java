/*
 * Builds one component instance when the component runtime asks for it, with the constructor id
 * picking the branch. Most branches pull their dependencies from the container and pass them on.
 * Branch 7 sets up reference tracking together with a background cleaner thread. Any id outside 0
 * to 9 falls to the default branch.
 */
package mlkit.common;

import android.content.Context;

import androidx.camera.core.impl.utils.futures.h_2;
import androidx.emoji2.text.q_2;

import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.vision.barcode.internal.c_2;
import com.google.mlkit.vision.barcode.internal.e_2;

import common.CommonManager;
import model.ModelManager;
import registry.Registration;
import registry.Registry;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Creates the SDK's component instances, selected by id. */
public final class ComponentFactoryImpl implements ComponentFactory {

  public final int id;

  public ComponentFactoryImpl(int id) {
    this.id = id;
  }

  @Override
  public final Object create(ComponentContainer container) {
    switch (id) {
      case 0:
        Object component = InstanceIdProvider.COMPONENT;
        return new InstanceIdProvider(container.get(Context.class));

      case 1:
        return new e_2(container.get(MlKitContext.class));

      case 2:
        return new c_2(
            container.get(e_2.class),
            container.get(ProviderHolder.class),
            container.get(MlKitContext.class));

      case 3:
        container.get(MlKitContext.class);
        return new ModelManager();

      case 4:
        return new TaskExecutor();

      case 5:
        return new Registry(container.setOf(Registration.class));

      case 6:
        return new ProviderHolder(container.getProvider(TaskExecutor.class));

      case 7:
        // The tracker registers a phantom reference to itself in its own set; holding the
        // reference in that set keeps it strongly reachable, so it can be enqueued instead of
        // being collected first.
        ReferenceTracker referenceTracker = new ReferenceTracker();
        q_2 cleaner = new q_2(1);

        ReferenceQueue queue = referenceTracker.queue;
        Set references = referenceTracker.references;
        CleanupReference cleanup = new CleanupReference(referenceTracker, queue, references, cleaner);
        references.add(cleanup);

        // The cleaner thread gets the same queue and set that the tracker owns.
        h_2 cleanerTask = new h_2(4, queue, references);
        Thread thread = new Thread(cleanerTask, "MlKitCleaner");
        // As a daemon, the cleaner thread does not keep the process from exiting.
        thread.setDaemon(true);
        thread.start();
        return referenceTracker;

      case 8:
        container.get(ReferenceTracker.class);
        return new ResourceCleaner();

      case 9:
        container.get(MlKitContext.class);

        zzss.zzb("common");
        return new CommonManager();

      // Negative ids also land here.
      default:
        return new Registration(container.getProvider(CommonManager.class));
    }
  }

}
