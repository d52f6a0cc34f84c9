/*
 * Runs the request's saveAll on the IO dispatcher, then shows a long toast back on the caller's
 * context. Full success names the album; otherwise the toast gives the saved count out of the
 * total.
 */
package app.render

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveResultToast(totalCount: Int, request: DownloadRequest, context: Context) {
  val saved = withContext(Dispatchers.IO) { request.saveAll(context) }
  Toast.makeText(
    context,
    if (saved == totalCount) "Saved $totalCount file${if (totalCount == 1) "" else "s"} to ${request.album}"
    else "Saved $saved of $totalCount files (see log)",
    Toast.LENGTH_LONG,
  ).show()
}
