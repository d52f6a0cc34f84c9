/*
 * Value object naming one or more camera IDs plus an optional compat object; equality, hashing and
 * the string form all use both fields, with the IDs compared in list order.
 */
package app.camera


class CameraIdentifier(
    val cameraIds: ArrayList<String>,
    val compatId: Any?
) {
    init {
        // Construction fails with IllegalArgumentException on an empty ID list.
        require(cameraIds.isNotEmpty()) { "Camera ID set cannot be empty." }
    }

    val internalId: String
        get() {
            // Throws IllegalStateException for multi-camera identifiers, so callers must check the
            // size first.
            check(cameraIds.size == 1) {
                "getInternalId() is only available for single-camera identifiers."
            }
            return cameraIds.first()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraIdentifier) return false
        return cameraIds == other.cameraIds && compatId == other.compatId
    }

    override fun hashCode(): Int = cameraIds.hashCode() * 31 + (compatId?.hashCode() ?: 0)

    override fun toString(): String = "CameraIdentifier{cameraIds=" +
            "${cameraIds.joinToString(",")}${
                if (compatId == null) "" else ", compatId=$compatId"
            }}"

}
