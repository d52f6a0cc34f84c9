package app.render

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Closes [resource] once the task completes, whatever its outcome. */
class CloseOnCompleteListener(private val resource: ImageProxy) : OnCompleteListener<Any> {
  /**
   * Runs on success, failure and cancellation alike, so the resource is closed on every outcome.
   */
  override fun onComplete(task: Task<Any>) {
    resource.close()
  }
}
