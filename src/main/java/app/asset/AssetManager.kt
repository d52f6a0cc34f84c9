package app.asset

import android.content.Context
import com.rl.syp.data.model.Asset
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import settings.AppPrefs

/** Keeps each app's downloaded assets in a folder of the app's files and fetches the missing ones. */
class AssetManager(context: Context, val config: AppPrefs, val okHttpClient: OkHttpClient) {
    /**
     * Assets live in app-private storage, with one subfolder for each folder name.
     */
    private val root = File(context.filesDir, "syp-assets")

    fun assetDir(folder: String): File = File(root, folder)

    /** Downloads [asset] unless a file with its hash is already there. */
    suspend fun download(folder: String, asset: Asset): Boolean = withContext(Dispatchers.IO) {
        // A file that exists but has a different hash is fetched again; hashing reads the whole
        // file into memory.
        val file = File(assetDir(folder), asset.filename)
        (file.exists() && sha256Hex(file) == asset.hash) || AssetDownloader(this@AssetManager, folder, asset).download()
    }

    companion object {
        /**
         * Lowercase hex with two digits per byte (0x0a gives "0a"). The comparison with asset.hash
         * is case-sensitive.
         */
        fun sha256Hex(file: File): String =
            MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
    }
}
