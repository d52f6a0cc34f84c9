package app.scene

import android.content.res.AssetManager
import android.graphics.Paint
import android.graphics.Typeface
import java.util.Locale

/** Loads the scene's bundled fonts (assets/scene_fonts/) into android.graphics.Typeface, pinning
 *  variable-font axes (weight + optical size), cached per family+variation. A missing asset
 *  falls back to the system default. */
internal object FontLoader {
    /**
     * Set from outside; while null every request resolves to Typeface.DEFAULT, and that result is
     * cached under its key.
     */
    @Volatile
    var assets: AssetManager? = null

    fun init(assets: AssetManager) {
        this.assets = assets
    }

    // family → (regular ttf, italic ttf?)
    private val families: Map<String, Pair<String, String?>> = mapOf(
        "display" to ("bricolage_grotesque.ttf" to null),
        "body" to ("instrument_sans.ttf" to null),
        "serif" to ("fraunces.ttf" to "fraunces_italic.ttf"),
        "mono" to ("jetbrains_mono.ttf" to null),
        "hand" to ("shantell_sans.ttf" to null),
        "poster" to ("anton.ttf" to null),
    )
    // Declared axis ranges per file: {minWght, maxWght, minOpsz, maxOpsz}; NaN = axis not declared.
    private val variations: Map<String, DoubleArray?> = mapOf(
        "bricolage_grotesque.ttf" to doubleArrayOf(200.0, 800.0, 12.0, 96.0),
        "instrument_sans.ttf" to doubleArrayOf(400.0, 700.0, Double.NaN, Double.NaN),
        "fraunces.ttf" to doubleArrayOf(100.0, 900.0, Double.NaN, Double.NaN),
        "fraunces_italic.ttf" to doubleArrayOf(100.0, 900.0, 9.0, 144.0),
        "jetbrains_mono.ttf" to doubleArrayOf(100.0, 800.0, Double.NaN, Double.NaN),
        "shantell_sans.ttf" to doubleArrayOf(300.0, 800.0, Double.NaN, Double.NaN),
        "anton.ttf" to null, // static weight
    )

    /**
     * Keyed by family, size, weight and italic, so each distinct double value creates its own
     * entry.
     */
    private val typefaceCache = HashMap<String, Typeface>()
    /**
     * A file that failed once is not retried, to avoid repeated exceptions and logging.
     */
    private val missingFonts = HashSet<String>()
    private val measurePaint = Paint(
        Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG,
    )

    @Synchronized
    fun typeface(family: String?, optSize: Double, weight: Double, italic: Boolean): Typeface {
        // A null family becomes the text "null" in the key and falls back to the body font.
        val key = "$family|$optSize|$weight|$italic"
        return typefaceCache.getOrPut(key) {
            val spec = families[family] ?: families.getValue("body")
            // Families without an italic file use the regular file, so italic renders upright.
            val file = if (italic) spec.second ?: spec.first else spec.first
            val assets = assets
            val base = if (assets != null && file !in missingFonts) {
                try {
                    val b = Typeface.Builder(assets, "scene_fonts/$file")
                    val ranges = variations[file]
                    val parts = mutableListOf<String>()
                    if (ranges != null) {
                        if (!ranges[0].isNaN()) { // weight, clamped to the declared range
                            // Weight 950 on fraunces.ttf clamps to 900; weight 50 clamps to 100.
                            val w = minOf(ranges[1], maxOf(ranges[0], weight))
                            // Locale.US keeps the decimal point a dot; a comma locale would give
                            // an invalid variation string.
                            parts.add("'wght' ${"%.2f".format(Locale.US, w)}")
                        }
                        if (!ranges[2].isNaN()) { // optical size, clamped to the declared range
                            val o = minOf(ranges[3], maxOf(ranges[2], optSize))
                            parts.add("'opsz' ${"%.2f".format(Locale.US, o)}")
                        }
                    }
                    // anton.ttf has no ranges, so it builds with no variation settings.
                    if (parts.isNotEmpty()) b.setFontVariationSettings(parts.joinToString(", "))
                    b.build()
                } catch (e: Exception) {
                    sceneWarning("missing font $file: $e")
                    missingFonts.add(file)
                    null
                }
            } else null
            // A failed build is cached as the default typeface for this key.
            base ?: Typeface.DEFAULT
        }
    }

    /** Measured width of [s] at text size [textSize] with no letter spacing, plus the tracking
     *  term scaled by [trackingEm]. */
    @Synchronized
    fun measureWidth(s: String, typeface: Typeface?, textSize: Double, trackingEm: Double): Double {
        if (s.isEmpty()) return 0.0
        val paint = measurePaint
        paint.typeface = typeface
        paint.textSize = textSize.toFloat()
        // Letter spacing is cleared because tracking is added separately from trackingEm.
        paint.letterSpacing = 0f
        val width = paint.measureText(s).toDouble()
        return trackingEm * textLength(s) + width
    }
}
