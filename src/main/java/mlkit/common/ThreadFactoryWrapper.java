package mlkit.common;

import java.util.concurrent.ThreadFactory;

/** {@link ThreadFactory} that gives each new thread its own task queue. */
public final class ThreadFactoryWrapper implements ThreadFactory {

  public final ThreadFactory delegate;

  public ThreadFactoryWrapper(ThreadFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    // Mode 1 installs the per-thread queue before the wrapped task starts.
    return delegate.newThread(new SerialRunnable(runnable, 1));
  }

}
