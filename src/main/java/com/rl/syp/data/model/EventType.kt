/*
 * Kinds of UI and system events, each read and written by Moshi under the camelCase string in its
 * @Json name, not the constant name.
 */
package com.rl.syp.data.model

import com.squareup.moshi.Json

enum class EventType {
    @Json(name = "tap")
    TAP,

    @Json(name = "textChange")
    TEXT_CHANGE,

    @Json(name = "systemBack")
    SYSTEM_BACK,

    @Json(name = "permissionResult")
    PERMISSION_RESULT,

    @Json(name = "pageChanged")
    PAGE_CHANGED,

    @Json(name = "purchaseResult")
    PURCHASE_RESULT,

    @Json(name = "purchaseError")
    PURCHASE_ERROR,

    @Json(name = "productInfoResult")
    PRODUCT_INFO_RESULT,

    @Json(name = "notificationReceived")
    NOTIFICATION_RECEIVED,

    @Json(name = "mediaPicked")
    MEDIA_PICKED,

    @Json(name = "userSignedIn")
    USER_SIGNED_IN
}
