/*
 * Device and app details for JSON; fcmToken and locale default to null, isDebug to false.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    val timezone: String,
    val device: String,
    val os: String,
    val osVersion: String,
    val appVersion: String,
    val buildNumber: String,
    val fcmToken: String? = null,
    val isDebug: Boolean = false,
    val locale: String? = null,
)
