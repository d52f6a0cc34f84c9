package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class SupportMessage(
    @Json(name = "id") val id: String,
    @Json(name = "message") val message: String,
    @Json(name = "is_from_support") val isFromSupport: Boolean,
    @Json(name = "created_at") val createdAt: String, // ISO 8601 date string
    @Json(name = "read_by_user") val readByUser: Boolean,
    @Json(name = "read_by_support") val readBySupport: Boolean
) {
    // Tries each known format in turn; falls back to the current time if none parses.
    val date: Date
        get() {
            // Longer patterns come first so fractional seconds and offsets are tried before
            // plainer forms; the last two carry no offset and are read as UTC. SimpleDateFormat
            // reads any fraction as milliseconds, so digits past the third (microseconds) are dropped.
            val text = createdAt.replaceFirst(Regex("(\\.\\d{3})\\d+"), "$1")
            val formats = listOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSSXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSS",
                "yyyy-MM-dd'T'HH:mm:ss"
            )
            for (pattern in formats) {
                try {
                    // A fresh formatter per attempt, since SimpleDateFormat is not thread-safe and
                    // the getter may be called from any thread.
                    val sdf = SimpleDateFormat(pattern, Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    return sdf.parse(text) ?: continue
                } catch (e: Exception) {
                    continue
                }
            }
            // An unparseable createdAt yields the current time, so such messages appear as just
            // sent.
            return Date()
        }
}
