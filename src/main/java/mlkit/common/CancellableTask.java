/*
 * Runs a callable after a shared initialization step and reports the outcome to a
 * TaskCompletionSource, unless cancellation was requested. The token is checked before
 * initialization, after it, after the call and on failure. Whenever it is set, cancelSource is
 * cancelled and the task source is left untouched. The initialization flag lives on the
 * initializer, so every task that shares that initializer sees the same flag.
 */
package mlkit.common;

import androidx.appcompat.view.menu.e_2;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import errors.MlKitException;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** Class for running Callable with given cancel cancellationToken and set result to task. */
public final class CancellableTask implements Runnable {

    public final e_2 initializer;
    public final CancellationToken cancelToken;
    public final CancellationTokenSource cancelSource;
    public final Callable callable;
    public final TaskCompletionSource taskSource;

    public CancellableTask(
            e_2 initializer,
            CancellationToken cancelToken,
            CancellationTokenSource cancelSource,
            Callable callable,
            TaskCompletionSource taskSource) {
        this.initializer = initializer;
        this.cancelToken = cancelToken;
        this.cancelSource = cancelSource;
        this.callable = callable;
        this.taskSource = taskSource;
    }

    public final void run() {
        Callable callable = this.callable;
        TaskCompletionSource taskCompletionSource = this.taskSource;
        e_2 initializer = this.initializer;
        // Together with the check at 122, the flag lets later runs skip g() once an earlier run
        // has marked it.
        AtomicBoolean atomicBoolean = (AtomicBoolean) initializer.d;
        CancellationToken cancellationToken = this.cancelToken;

        if (cancellationToken.isCancellationRequested()) {
            this.cancelSource.cancel();
        } else {
            Object result;

            try {
                try {
                    if (!atomicBoolean.get()) {
                        initializer.g();
                        // The flag is set only after g() returns, so a g() that throws leaves it
                        // false and the next run tries again.
                        atomicBoolean.set(true);
                    }

                    if (cancellationToken.isCancellationRequested()) {
                        this.cancelSource.cancel();
                        return;
                    }

                    result = callable.call();
                } catch (RuntimeException exception) {
                    // Only runtime exceptions are wrapped; checked exceptions from call() reach
                    // the outer catch unchanged.
                    throw new MlKitException("Internal error has occurred when executing ML Kit tasks", exception);
                }

                // A cancel that arrives while call() runs throws the result away instead of
                // delivering it.
                if (cancellationToken.isCancellationRequested()) {
                    this.cancelSource.cancel();
                    return;
                }

                taskCompletionSource.setResult(result);
            } catch (Exception exception) {
                // A failure that happens after cancellation is reported as a cancel, not as an
                // exception.
                if (cancellationToken.isCancellationRequested()) {
                    this.cancelSource.cancel();
                } else {
                    taskCompletionSource.setException(exception);
                }
            }
        }
    }

}
