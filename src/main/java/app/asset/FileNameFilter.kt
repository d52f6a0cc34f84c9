package app.asset

import java.io.File
import java.io.FileFilter

/**
 * A FileFilter that compares a value derived from each file's name with fileName.
 */
class FileNameFilter(val fileName: String) : FileFilter {
    override fun accept(file: File): Boolean {
        return file.name.removeSuffix(file.name) == fileName
    }
}
