/*
 * Maps the server's permission names to Android manifest permissions, matching them in any letter
 * case.
 */
package app.render

import android.Manifest

/** The server's permission names and the Android permissions they stand for. */
object ServerPermissions {
    /**
     * Upper-casing first makes "camera" and "Camera" both give CAMERA; an unknown name gives null,
     * which renderQueryPermissions reports as RESTRICTED.
     */
    fun toAndroid(serverPermission: String): String? = when (serverPermission.uppercase()) {
        "CAMERA" -> Manifest.permission.CAMERA
        "MICROPHONE" -> Manifest.permission.RECORD_AUDIO
        "LOCATION" -> Manifest.permission.ACCESS_FINE_LOCATION
        "NOTIFICATIONS" -> Manifest.permission.POST_NOTIFICATIONS
        "PHOTOS" -> Manifest.permission.READ_MEDIA_IMAGES
        "CONTACTS" -> Manifest.permission.READ_CONTACTS
        else -> null
    }
}
