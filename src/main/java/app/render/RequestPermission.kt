/*
 * A permission event that pairs a server-side permission name with an Android permission name.
 * Both fields take part in toString, hashing and equality.
 */
package app.render

internal class RequestPermission(
    serverPermission: String,
    androidPermission: String
) : PermissionEvent() {
    val serverPermission = serverPermission
    val androidPermission = androidPermission
    override fun toString(): String {
        return "RequestPermission(serverPermission=$serverPermission, androidPermission=$androidPermission)"
    }

    override fun hashCode(): Int {
        // The first hash is multiplied by 31, so swapping the two strings usually gives a
        // different hash.
        return serverPermission.hashCode() * 31 + androidPermission.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RequestPermission

        if (serverPermission != other.serverPermission) return false
        if (androidPermission != other.androidPermission) return false

        return true
    }
}
