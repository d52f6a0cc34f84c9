/*
 * Lazily creates one background handler thread and keeps a handler bound to its looper.
 * executeAsync hands the callable and a fresh TaskCompletionSource to h_2 and posts that through
 * MlHandlerExecutor onto this thread. It then returns the source's Task straight away.
 */
package mlkit.common;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.camera.core.impl.utils.futures.h_2;

import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

/**
 * Singleton holding a handler on the "MLHandler" thread, creating the thread on first use.
 */
public final class MlHandler {

  public final zza handler;

  public static final Object lock = new Object();
  public static MlHandler instance;

  public static MlHandler getInstance() {
    // The lock guarantees that concurrent first calls still start only one thread.
    synchronized (lock) {
      if (instance == null) {
        HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
        // The thread must be started before getLooper, which waits until the looper exists.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        instance = new MlHandler(looper);
      }
      return instance;
    }
  }

  public static Task executeAsync(Callable callable) {
    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
    MlHandlerExecutor.INSTANCE.execute(
        new h_2(5, callable, taskCompletionSource));
    return taskCompletionSource.getTask();
  }

  public MlHandler(Looper looper) {
    handler = new zza(looper);
  }
}
