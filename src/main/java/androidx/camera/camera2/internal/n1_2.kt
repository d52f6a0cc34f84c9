package androidx.camera.camera2.internal

import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import android.util.Size
import androidx.camera.camera2.internal.compat.f_2

/**
 * This class queries and provides high-speed frame rate ranges derived from a given set
 * of output surfaces. It retrieves raw frame rate ranges via [c], filters them in [b] when two
 * surfaces are used, and returns them as an array of [Range<Int>].
 */
class n1_2(characteristics: f_2) {
    @JvmField
    val a: f_2 = characteristics

    @JvmField
    val b = androidx.camera.core.impl.utils.executor.j_2.R(m1_2(this, 0))

    @JvmField
    val c = androidx.camera.core.impl.utils.executor.j_2.R(m1_2(this, 1))

    @JvmField
    val d = androidx.camera.core.impl.utils.executor.j_2.R(m1_2(this, 2))

    companion object {

        @JvmField
        val e: Range<Int> = Range(120, 120)

        /** Returns the ranges contained in every one of the given lists. */
        @JvmStatic
        fun a(lists: List<List<Range<Int>>>): List<Range<Int>> = buildList {
            // An empty outer list yields an empty result.
            if (!lists.isEmpty()) {
                addAll(lists[0])

                for (samplingRate in lists.drop(1)) {
                    // Kept ranges follow the order of the first list.
                    retainAll(samplingRate)
                }
            }
        }
    }

    /**
     * Queries and returns the supported high-speed frame rate ranges based on a given set of
     * output surfaces.
     *
     * This method derives an [Array] of [Range] of [Int] representing achievable high-speed
     * frame rate ranges depending on the input sizes:
     * - For a single surface: Retrieves all supported high-speed ranges, returning them as-is.
     * - For two surfaces: Filters the ranges to include only those where the lower and upper frame
     *   rates match.
     *
     * @param surfaceSizes The list of output surfaces (size specifications) for which the
     *   high-speed FPS ranges are to be determined. Up to two outputs of the same size are supported.
     * @return An optional array of [Range] of [Int] representing valid high-speed frame rate
     *   ranges. Returns `null` if the input is not supported or no high-speed frame rate ranges
     *   are available for it.
     */
    fun b(surfaceSizes: List<Size>): Array<Range<Int>>? {
        // Only one or two surfaces of a single size are accepted. Duplicates collapse in toSet, so
        // two 1920x1080 entries pass, while 1920x1080 with 1280x720 or an empty list returns null.
        if (surfaceSizes.size !in 1..2 || surfaceSizes.toSet().size != 1) {
            return null
        }

        val sizes = surfaceSizes[0]
        // An empty lookup, including a failed one, gives null rather than an empty array.
        val rangesForSize = c(sizes).takeUnless { it.isEmpty() } ?: return null

        return if (surfaceSizes.size == 2) {
            // With two surfaces only fixed rates remain: [120, 120] is kept, [30, 120] is dropped.
            // This can leave an empty array, which is returned as is.
            rangesForSize.filter { it.lower == it.upper }
        } else {
            rangesForSize
        }.toTypedArray()
    }

    /** Returns the high-speed video frame rate ranges for [size], or an empty list if they cannot be read. */
    fun c(size: Size): List<Range<Int>> =
        runCatching {
            (((a.c().b) as androidx.camera.camera2.internal.compat.n_2).a as StreamConfigurationMap)
                .getHighSpeedVideoFpsRangesFor(size)
        }.getOrNull()
            .orEmpty()
            .toList()
}
