package mlkit.common;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Mode 0 runs the task through the current thread's queue, draining queued tasks in order;
 * any other mode installs a fresh queue for the thread and then runs the task.
 */
public final class SerialRunnable implements Runnable {

  public final int mode;
  public final Runnable delegate;

  public SerialRunnable(Runnable delegate, int mode) {
    this.mode = mode;
    this.delegate = delegate;
  }

  public final void run() {
    switch (mode) {
      case 0:
        // Queue is thread-local and is installed by mode 1; without that, checkNotNull throws.
        Deque<Runnable> queue = (Deque<Runnable>) TaskExecutor.localQueue.get();

        Preconditions.checkNotNull(queue);
        Runnable runnable = this.delegate;
        queue.add(runnable);

        // A task queued while another is running returns here; the outer loop runs it afterwards,
        // avoiding nested execution.
        if (queue.size() > 1) {
          return;
        }

        while (true) {
          runnable.run();
          // If a task throws, it stays at the head of the queue and later tasks on this thread are
          // never run.
          queue.removeFirst();

          runnable = queue.peekFirst();
          if (runnable == null) {
            break;
          }
        }

        return;

      default:
        TaskExecutor.localQueue.set(new ArrayDeque<>());
        this.delegate.run();
    }
  }

}
