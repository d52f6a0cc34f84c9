package versionsupport

import androidx.lifecycle.ViewModel
import com.ralvovio.couplet.data.repository.CoupletRepository

/** Whether this app's version ([appVersion], its versionName) is below the lowest that the backend still serves. */
class VersionNotSupportedViewModel(private val repository: CoupletRepository, private val appVersion: String) : ViewModel() {
    /** True when the backend names a lowest supported version above this one; false too when it can't be asked. */
    suspend fun loadVersionInfo(): Boolean =
        repository.getLowestSupportedVersion().map { isBelow(appVersion, it) }.getOrDefault(false)
}

/** Whether [version] comes before [lowest], comparing their dot-separated numbers (each part's leading digits; a missing one counts as 0). */
fun isBelow(version: String, lowest: String): Boolean {
    // For example, "1.10.2-beta" gives [1, 10, 2] and "v2" gives [0], because no digit leads it. A
    // part too long for Int also counts as 0.
    val ours = version.split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val theirs = lowest.split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    // The shorter list is padded with 0, so 1.2 and 1.2.0 compare equal and neither is below.
    for (i in 0 until maxOf(ours.size, theirs.size)) {
        val difference = ours.getOrElse(i) { 0 } - theirs.getOrElse(i) { 0 }
        // The first part that differs decides: 1.9 against 1.10 gives 9 - 10 < 0, so 1.9 is below.
        if (difference != 0) return difference < 0
    }
    return false
}
