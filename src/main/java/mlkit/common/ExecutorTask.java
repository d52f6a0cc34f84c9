/*
 * Pairs a Runnable with the Executor meant to run it; carries no behavior.
 */
package mlkit.common;

import java.util.concurrent.Executor;

public final class ExecutorTask {

  public final Runnable command;
  public final Executor executor;

  public ExecutorTask(Runnable command, Executor executor) {
    this.executor = executor;
    this.command = command;
  }

}
