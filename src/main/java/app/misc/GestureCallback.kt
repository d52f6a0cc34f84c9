/*
 * Logs profile-install results and diagnostics, supplies wall-clock time, and defines equivalence
 * and hashing for ImageRequest. equivalent and hash walk the same list of ImageRequest fields in
 * the same order. The companion holds independent static helpers. One deletes text around a
 * collapsed cursor, widened to whole g0_2 spans. Others build Bytes from UTF-8, hex, Base64 or raw
 * bytes. The rest resolve a camera feature group and create a back-stack entry. No helper keeps
 * state between calls except the public instance field.
 */
package app.misc

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.util.Log
import androidx.camera.core.impl.h0_2
import androidx.emoji2.text.g0_2
import androidx.lifecycle.p_2
import app.bytes.Bounds
import app.bytes.Bytes
import app.camera.CameraSessionConfig
import app.camera.HashCodes
import app.diagnostics.DiagnosticCallback
import app.equality.Equivalence
import app.featuregroup.Supported
import app.featuregroup.Unsupported
import app.featuregroup.UnsupportedUseCase
import app.featuregroup.UseCaseMissing
import app.hashing.Hasher
import app.hex.HexDigits
import app.input.EditableInputConnection
import app.navigation.BackStackEntry
import app.navigation.Destination
import app.navigation.ViewModelStoreProvider
import app.profile.ResultCallback
import app.request.ImageRequest
import app.scope.Owner
import app.tasks.TasksKt
import app.time.Clock
import app.usecase.UseCaseFeatures
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no instance fields, so every instance behaves the same whichever constructor built it.
 */
open class GestureCallback : androidx.camera.core.processing.i_2, ResultCallback,
    Equivalence, Clock, DiagnosticCallback, Hasher {

    constructor(owner: Owner) {
        // The map is created but not stored.
        ConcurrentHashMap<Any, Any>(3, 1f, 2)
    }

    constructor()

    /**
     * Result codes 6, 7 and 8 are logged as errors with data as the cause. Other codes are logged
     * at debug level. Codes with no name, such as 9, log an empty message.
     */
    override fun onResultReceived(code: Int, data: Any?) {

        // Codes 1 to 8, 10 and 11 have names; 0, negative values and anything above 11 also fall
        // to the empty string.
        val message =
        when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // For these codes data must be null or a Throwable, or the cast throws ClassCastException.
        if (code == 6 || code == 7 || code == 8) {
            // Passing a Throwable lets Log.e append its stack trace to the message.
            Log.e("ProfileInstaller", message, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Wall-clock milliseconds since the epoch, which can jump when the system clock is changed.
     */
    override fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * Identity matches first. Two ImageRequests are equal when all 17 listed fields match by ==.
     * Any other pair, including a request against a non-request, falls back to ==.
     */
    override fun equivalent(left: Any?, right: Any?): Boolean =
        left === right || if (left is ImageRequest && right is ImageRequest) {
                // Inside run, unqualified names read from left.
                left.run {
                    context == right.context &&
                            data == right.data &&
                            extra == right.extra &&
                            mode == right.mode &&
                            transformations == right.transformations &&
                            headers == right.headers &&
                            allowConversion == right.allowConversion &&
                            allowHardware == right.allowHardware &&
                            allowRgb565 == right.allowRgb565 &&
                            premultipliedAlpha == right.premultipliedAlpha &&
                            memoryCachePolicy == right.memoryCachePolicy &&
                            diskCachePolicy == right.diskCachePolicy &&
                            networkCachePolicy == right.networkCachePolicy &&
                            parameters == right.parameters &&
                            tag == right.tag &&
                            precision == right.precision &&
                            options == right.options
                }
            } else {
                left == right
            }

    /**
     * Non-requests use their own hashCode, and null gives 0. A request folds its fields into a
     * running Int, multiplying by 31 between fields, and Int overflow simply wraps around.
     */
    override fun hash(obj: Any?): Int {
        if (obj !is ImageRequest) {
            return obj?.hashCode() ?: 0
        }
        var result = obj.context.hashCode() * 31
        result = (obj.data.hashCode() + result) * 31
        // 29791 is 31^3 and 961 is 31^2.
        result = (result + (obj.extra?.hashCode() ?: 0)) * 29791
        result = (obj.mode.hashCode() + result) * 961
        // Flags are mixed from the innermost call outward: allowConversion, then allowHardware,
        // allowRgb565 and premultipliedAlpha, each with multiplier 31. The seed combines
        // transformations with the content hash of the headers' namesAndValues array.
        result = HashCodes.mix(
            HashCodes.mix(
                HashCodes.mix(
                    HashCodes.mix(
                        (androidx.compose.animation.c_2.j(obj.transformations, result, 31) +
                                Arrays.hashCode(obj.headers.namesAndValues)) * 31,
                        31, obj.allowConversion
                    ),
                    31, obj.allowHardware
                ),
                31, obj.allowRgb565
            ),
            31, obj.premultipliedAlpha
        )
        result = (obj.memoryCachePolicy.hashCode() + result) * 31
        result = (obj.diskCachePolicy.hashCode() + result) * 31
        result = (obj.networkCachePolicy.hashCode() + result) * 31
        result = (obj.parameters.hashCode() + result) * 31
        result = (obj.tag.hashCode() + result) * 31
        result = (obj.precision.hashCode() + result) * 31
        // options contributes through its entry set and is added last with no final multiply.
        return obj.options.entries.hashCode() + result
    }

    companion object {

        /**
         * Deletes up to beforeLength units before and afterLength units after a collapsed cursor,
         * but only if the range meets at least one g0_2 span; the range then grows to cover each
         * such span whole. It returns false and leaves the text alone for null text, negative
         * lengths, no or non-collapsed selection, unresolvable code-point offsets or no span.
         */
        @JvmStatic
        fun deleteEmojiAroundCursor(
            inputConnection: EditableInputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (editable == null || beforeLength < 0 || afterLength < 0) return false

            val existingSelectionStart = Selection.getSelectionStart(editable)
            val existingSelectionEnd = Selection.getSelectionEnd(editable)
            if (existingSelectionStart == -1 || existingSelectionEnd == -1) {
                return false
            }
            if (existingSelectionStart != existingSelectionEnd) {
                return false
            }

            var start: Int
            var end: Int

            // In code-point mode a surrogate pair counts as one unit. Otherwise counts are chars
            // clamped to the text, so a cursor at 5 with beforeLength 10 gives start 0.
            if (inCodePoints) {
                start = getStartOffset(editable, beforeLength, existingSelectionStart)
                end = getEndOffset(editable, afterLength, existingSelectionEnd)
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                start = max(existingSelectionStart - beforeLength, 0)
                end = min(existingSelectionEnd + afterLength, editable.length)
            }

            val spans = editable.getSpans(start, end, g0_2::class.java)

            if (spans.isNullOrEmpty()) {
                return false
            }
            var newStart = start
            var newEnd = end
            // Widens to the union of the range and every found span, so a partly covered emoji
            // goes whole: range 4..6 with a span 3..7 becomes 3..7.
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                newStart = min(spanStart, newStart)
                newEnd = max(spanEnd, newEnd)
            }
            start = max(newStart, 0)
            end = min(newEnd, editable.length)
            // Precondition: inputConnection is non-null whenever a span is found, or !! throws
            // before the text changes. The batch edit groups the delete as one change.
            inputConnection!!.beginBatchEdit()
            editable.delete(start, end)
            inputConnection.endBatchEdit()
            return true
        }

        /**
         * Exposed to Java as a plain mutable static field.
         */
        @JvmField
        var instance: GestureCallback? = null

        /**
         * Keeps the source string in utf8 next to its UTF-8 bytes; "é", for example, becomes the
         * two bytes 0xC3 0xA9.
         */
        @JvmStatic
        fun encodeUtf8(string: String): Bytes {
            val result = Bytes(string.toByteArray(Charsets.UTF_8))
            result.utf8 = string
            return result
        }

        @JvmStatic
        fun decodeHex(string: String): Bytes {
            // Odd lengths throw IllegalArgumentException, and an empty string gives empty Bytes.
            require(string.length % 2 == 0) { "Unexpected hex string: $string" }
            val result = ByteArray(string.length / 2)
            for (i in result.indices) {
                val high = HexDigits.decode(string[i * 2])
                val low = HexDigits.decode(string[i * 2 + 1])
                // Each char pair gives one byte from high shl 4 or low. High 4 and low 15 give
                // 0x4F, and values above 127 wrap negative, so 0xFF is stored as -1.
                result[i] = (high shl 4 or low).toByte()
            }
            return Bytes(result)
        }

        /**
         * Takes both the standard (+ /) and URL-safe (- _) alphabets and skips whitespace
         * anywhere. It returns null for any other char, including an '=' before the end, and for a
         * lone leftover sextet.
         */
        @JvmStatic
        fun decodeBase64(string: String): Bytes? {
            // Trims trailing '=' and whitespace, so padding is dropped, never counted.
            var limit = string.length

            while (limit > 0) {
                val c = string[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            // Sized for the upper bound limit * 6 / 8, computed in Long to avoid Int overflow on
            // very long input. It counts inner whitespace, so it can exceed the real output.
            // "TWE=" trims to limit 3, giving capacity 2.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var sextetCount = 0

            var i = 0
            var word = 0

            while (i < limit) {
                val c = string[i]
                val sextet: Int
                // sextet holds the character's 6-bit value. For example, 'A' gives 0, 'a' gives
                // 26 (97 - 71) and '0' gives 52 (48 + 4).
                sextet = when (c) {
                    in 'A'..'Z' -> c.code - 65
                    in 'a'..'z' -> c.code - 71
                    in '0'..'9' -> c.code + 4
                    '+', '-' -> 62
                    '/', '_' -> 63
                    '\n', '\r', ' ', '\t' -> {
                        i++

                        continue
                    }
                    else -> {
                        return null
                    }
                }
                // Only the low 24 bits are read per group, so bits left over from earlier groups
                // shift out of view harmlessly.
                word = word shl 6 or sextet
                sextetCount++
                if (sextetCount % 4 == 0) {
                    // Four sextets make 24 bits, written most significant byte first. "TWFu" gives
                    // 19, 22, 5 and 46, which is 0x4D616E, the bytes "Man".
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                i++
            }
            // A remainder of 0 needs no tail. For "TWE", sextets 19, 22 and 4 give 18 bits;
            // shifted right by 2 they become 0x4D61, the bytes "Ma".
            when (sextetCount % 4) {
                1 ->
                    // We read 1 sextet after the last full 32-bit word. 1 sextet is 6 bits. This encoding
                    // needs at least 8 bits, so the input is rejected.
                    return null
                2 -> {
                    // We read 2 sextets after the last full 32-bit word. 2 sextets is 6 + 6 = 12 bits.
                    // The upper 8 of these bits form the single output byte.
                    out[outCount++] = (word shr 4).toByte()
                }
                3 -> {
                    // We read 3 sextets after the last full 32-bit word. 3 sextets is 6 + 6 + 6 = 18 bits.
                    // The upper 16 of these bits form two output bytes. Shift out the trailing two bits.
                    word = word shr 2
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            // Copies only when skipped inner whitespace left capacity unused.
            return if (outCount == out.size) {
                Bytes(out)
            } else {
                Bytes(out.copyOf(outCount))
            }
        }

        /**
         * Returns null when the session has neither required nor preferred features. Otherwise the
         * first use case with feature type UNDEFINED fails as UnsupportedUseCase. Next, the first
         * required feature for which z returns non-null fails with that value. Only after both
         * checks pass are the preferred features filtered and handed to y. The result's type
         * selects either the returned group or an exception.
         */
        @JvmStatic
        fun resolveFeatureGroup(
            cameraInfoInternal: h0_2,
            sessionConfig: CameraSessionConfig
        ): androidx.camera.core.featuregroup.impl.c_2? {
            val preferredFeatures = sessionConfig.preferredFeatures
            val featureGroupResolver = androidx.appcompat.view.menu.i_2(cameraInfoInternal)
            val lensFacing = cameraInfoInternal.i()
            TasksKt.logDebug(
                "ResolvedFeatureGroup",
                "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = $lensFacing"
            )
            val requiredFeatures = sessionConfig.requiredFeatures
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }
            val appSpecs = sessionConfig.useCases
            val result: Any? =
                if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                    throw IllegalArgumentException("Must have at least one required or preferred feature")
                } else {
                    // The ?: chain stops at the first non-null step, so later checks are skipped
                    // once one fails.
                    appSpecs.firstOrNull {
                        UseCaseFeatures.featureTypeOf(
                            it
                        ) == androidx.camera.core.featuregroup.impl.d_2.UNDEFINED
                    }?.let { UnsupportedUseCase(it) } ?: requiredFeatures.firstNotNullOfOrNull {
                        androidx.appcompat.view.menu.i_2.z(
                            it,
                            appSpecs,
                        )
                    } ?: run {
                        // Filter out preferred features whose required use cases are missing.
                        val filteredPreferredFeatures = preferredFeatures.filter {
                            // Unlike required features, a preferred feature with a non-null z
                            // result is only dropped and logged, without failing the call.
                            val missing = androidx.appcompat.view.menu.i_2.z(
                                it,
                                appSpecs,
                            )
                            if (missing != null) {
                                TasksKt.logDebug(
                                    "DefaultFeatureGroupResolver",
                                    "resolveFeatureGroup: filtered out preferred feature due to $missing"
                                )
                            }
                            missing == null
                        }
                        TasksKt.logDebug(
                            "DefaultFeatureGroupResolver",
                            "resolveFeatureGroup: filteredPreferredFeatures = $filteredPreferredFeatures"
                        )
                        return@run featureGroupResolver.y(
                            sessionConfig,
                            filteredPreferredFeatures,
                            0,
                            kotlin.collections.z_2.a,
                        )
                    }
                }

            // Every branch but Supported throws, so also logs only a returned group; an unknown
            // result type throws e_2.
            return when (result) {
                is Supported -> result.featureGroup
                is Unsupported -> throw IllegalArgumentException("Feature group is not supported")
                is UnsupportedUseCase -> throw IllegalArgumentException("${result.useCase} is not supported")
                is UseCaseMissing -> throw IllegalArgumentException("${result.useCases} must be added for ${result.feature}")
                else -> throw androidx.camera.core.impl.utils.e_2(0)
            }.also {
                TasksKt.logDebug("ResolvedFeatureGroup", "resolvedFeatureGroup = $it")
            }
        }

        /**
         * Copies the vararg array, so later writes to an array passed from Java do not reach the
         * Bytes.
         */
        @JvmStatic
        fun ofBytes(vararg data: Byte): Bytes {
            val length = data.size
            Bounds.checkOffsetAndCount(data.size, 0, length)
            return Bytes(data.copyOfRange(0, length))
        }

        /**
         * Passes a fresh random UUID string and a null last argument, so two calls with equal
         * inputs still build entries that differ in that string.
         */
        @JvmStatic
        fun createBackStackEntry(
            hostLifecycleOwner: androidx.appcompat.view.menu.i_2?,
            destination: Destination,
            arguments: Bundle?,
            hostLifecycleState: p_2,
            hostViewModelStoreOwner: ViewModelStoreProvider?
        ): BackStackEntry {
            return BackStackEntry(
                hostLifecycleOwner,
                destination,
                arguments,
                hostLifecycleState,
                hostViewModelStoreOwner,
                UUID.randomUUID().toString(),
                null,
            )
        }

        /**
         * Walks left from the cursor over amount code points, pairing a low surrogate with the
         * high surrogate before it. It returns the new start, 0 when the text begins with no half
         * pair pending, or -1 for a bad cursor or broken pair. Running out of text early trims the
         * request instead of failing. With "a" plus U+1F600 and the cursor at 3, amount 1 gives 1.
         */
        private fun getStartOffset(
            editable: Editable,
            amount: Int,
            existingSelectionStart: Int
        ): Int {
            var existingSelectionStart = existingSelectionStart
            var amount = amount
            amount = max(amount, 0)
            val n = editable.length
            if (existingSelectionStart < 0) {
                return -1
            }
            if (n < existingSelectionStart) {
                return -1
            }
            if (amount < 0) {
                return -1
            }
            var deleteLen = 0
            inLoop@ while (amount != 0) {
                // Decrements before reading, so the char just left of the current offset is
                // examined.
                existingSelectionStart--
                if (existingSelectionStart < 0) {
                    // A pending low surrogate without its high surrogate is invalid.
                    return if (deleteLen != 0) -1 else 0
                }
                val c = editable[existingSelectionStart]
                if (deleteLen != 0) {
                    if (Character.isHighSurrogate(c)) {
                        // Found the whole surrogate, we can delete this.
                        --amount
                        deleteLen = 0
                        continue@inLoop
                    } else {
                        // The end is a low-surrogate. We need to delete the high-surrogate.
                        return -1
                    }
                } else {
                    if (!Character.isSurrogate(c)) {
                        // The end is not surrogate character. We can delete this character.
                        --amount
                        continue@inLoop
                    }
                    // A high surrogate met on its own while moving left means the offset splits a
                    // pair, so the range is refused.
                    if (!Character.isHighSurrogate(c)) {
                        // This is is a low surrogate. We need to read one more character.
                        deleteLen = 1
                        continue@inLoop
                    } else {
                        // The last character is the high-surrogate
                        return -1
                    }
                }
            }
            return existingSelectionStart
        }

        /**
         * Mirrors getStartOffset moving right: a high surrogate must be followed by a low one, and
         * the two count as one code point. It returns the end index, n when the text ends with no
         * pair pending, or -1. With U+1F600 plus "b" and the cursor at 0, amount 1 gives 2.
         */
        private fun getEndOffset(
            editable: Editable,
            amount: Int,
            existingSelectionEnd: Int
        ): Int {
            var existingSelectionEnd = existingSelectionEnd
            var amount = amount
            amount = max(amount, 0)
            val n = editable.length
            if (existingSelectionEnd < 0) {
                return -1
            }
            if (n < existingSelectionEnd) {
                return -1
            }
            if (amount < 0) {
                return -1
            }
            var deleteLen = 0
            inLoop@ while (amount != 0) {
                // Checked before every read, so reaching the end with amount left trims the range
                // to n instead of failing.
                if (existingSelectionEnd >= n) {
                    // A pending high surrogate without its low surrogate is invalid.
                    return if (deleteLen != 0) -1 else n
                }
                val c = editable[existingSelectionEnd]
                if (deleteLen != 0) {
                    if (Character.isLowSurrogate(c)) {
                        // Found the whole surrogate, we can delete this pair. Also move offset
                        // to include this character.
                        ++existingSelectionEnd
                        --amount
                        deleteLen = 0
                        continue@inLoop
                    } else {
                        // Trying to delete unpaired high surrogate. Invalid.
                        return -1
                    }
                } else {
                    if (!Character.isSurrogate(c)) {
                        // The next character is not surrogate character. We can delete this character
                        ++existingSelectionEnd
                        --amount
                        continue@inLoop
                    }
                    if (Character.isLowSurrogate(c)) {
                        // Invalid. We try to delete low-surrogate without pairing high one.
                        return -1
                    } else {
                        // Needs one more character to delete pair.
                        deleteLen = 1
                        // The offset moves past the high surrogate now; the next pass must find
                        // the low surrogate or return -1.
                        ++existingSelectionEnd
                        continue@inLoop
                    }

                }
            }
            return existingSelectionEnd
        }
    }
}
