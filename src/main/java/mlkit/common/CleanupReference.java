package mlkit.common;

import androidx.emoji2.text.q_2;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * Phantom reference couples with a cleanup strategy and wrapped references token and collection to
 * enable clearing the references.
 */
public final class CleanupReference extends PhantomReference implements Cleanable {

  public final Set references;
  public final q_2 cleaner;

  /**
   * The caller must add this reference to references, otherwise it could itself be collected
   * before being enqueued.
   */
  public CleanupReference(ReferenceTracker reference, ReferenceQueue queue,
      Set references, q_2 cleaner) {
    super(reference, queue);
    this.references = references;
    this.cleaner = cleaner;
  }
}
