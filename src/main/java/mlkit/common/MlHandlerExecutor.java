package mlkit.common;

import java.util.concurrent.Executor;

/** Executor that posts work to the "MLHandler" thread. */
public enum MlHandlerExecutor implements Executor {

  /**
   * One constant, so the whole process shares a single executor.
   */
  INSTANCE;

  @Override
  public final void execute(Runnable command) {
    // Tasks run in order of posting on the single handler thread.
    MlHandler.getInstance().handler.post(command);
  }

}
