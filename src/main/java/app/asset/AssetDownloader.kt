/*
 * Downloads one asset over HTTP into the local asset directory for a folder. It returns true only
 * when the file has been written and its SHA-256 hex digest matches the asset's hash. The steps
 * run in order: build the URL from the configured base, make a blocking call, reject unsuccessful
 * responses, confirm the destination stays inside the directory, stream the body to disk, then
 * verify the hash. Any exception is logged and reported as false.
 */
package app.asset

import android.util.Log
import com.rl.syp.data.model.Asset
import java.io.File
import java.io.FileOutputStream
import okhttp3.Request

class AssetDownloader(
    private val manager: AssetManager,
    private val folder: String,
    private val asset: Asset
) {
    suspend fun download(): Boolean {
        try {
            val baseUrl = manager.config.baseUrl().trimEnd('/')
            val downloadUrl = "$baseUrl/assets/$folder/${asset.filename}"

            Log.d("AssetManager", "Downloading asset: $downloadUrl")

            val request = Request.Builder().url(downloadUrl).build()

            // OkHttp's execute() is synchronous, so this call waits on the calling thread until
            // response headers arrive.
            val response = manager.okHttpClient.newCall(request).execute()

            if (!response.isSuccessful) {
                Log.e("AssetManager", "Failed to download ${asset.id}: ${response.code}")
                response.close()
                return false
            }

            val dir = manager.assetDir(folder)
            dir.mkdirs()

            val destFile = File(dir, asset.filename)
            // Canonical paths resolve "..", so a filename like "../x" under /a/icons becomes /a/x
            // and is rejected. The appended separator also stops a sibling such as /a/icons2 from
            // passing the prefix test.
            if (!destFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                Log.e("AssetManager", "Asset ${asset.id} has an invalid filename")
                response.close()
                return false
            }

            response.body?.let { body ->
                body.source().inputStream().use { input ->
                    FileOutputStream(destFile).use { fos ->
                        input.copyTo(fos)
                    }
                }
            }

            // Verify hash
            val hash = AssetManager.sha256Hex(destFile)
            // This is an exact string comparison, so the letter case of the hex digits must match
            // asset.hash.
            if (hash != asset.hash) {
                Log.e("AssetManager", "Downloaded asset ${asset.id} hash mismatch")
                destFile.delete()
                return false
            }

            Log.d("AssetManager", "Successfully downloaded asset: ${asset.id}")
            return true
        } catch (e: Exception) {
            Log.e("AssetManager", "Error downloading asset ${asset.id}", e)
            return false
        }
    }
}
