/*
 * A permission event that carries a list of permission names. Equality and hashing follow the
 * list's contents, so lists with the same names in the same order compare equal.
 */
package app.render

internal class QueryPermissions(permissions: List<String>) : PermissionEvent() {
    val permissions = permissions
    override fun toString(): String {
        return "QueryPermissions(permissions=$permissions)"
    }

    override fun hashCode(): Int {
        return permissions.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check rejects null and any subclass.
        if (javaClass != other?.javaClass) return false

        other as QueryPermissions

        if (permissions != other.permissions) return false

        return true
    }
}
