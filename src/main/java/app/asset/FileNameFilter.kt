package app.asset

import java.io.File
import java.io.FileFilter

/**
 * A FileFilter that accepts the files whose name without extension is fileName (an asset id).
 */
class FileNameFilter(val fileName: String) : FileFilter {
    override fun accept(file: File): Boolean {
        return file.nameWithoutExtension == fileName
    }
}
