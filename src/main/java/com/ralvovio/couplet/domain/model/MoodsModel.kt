/*
 * Groups a partner's mood list with that partner's identity, and builds fixed sample instances.
 */
package com.ralvovio.couplet.domain.model

data class MoodsModel(
    val moods: List<MoodModel>,
    val partnerId: String?,
    val partnerDisplayName: String?,
    val partnerEmail: String?
) {
    /**
     * Prefers the display name, then the email, and returns an empty string when both are null.
     */
    fun getPartnerName(): String = partnerDisplayName ?: partnerEmail ?: ""

    companion object {
        /**
         * Builds a single "intimate" 10-minute mood stamped with the current time.
         */
        fun createActiveInstance(isMatch: Boolean) = MoodsModel(
            listOf(
                MoodModel("1", "intimate", 10, System.currentTimeMillis(), isMatch)
            ),
            "1",
            "Partner display name",
            "Partner email"
        )

        fun createEmptyInstance() = MoodsModel(
            listOf(),
            "1",
            "Partner display name",
            "Partner email"
        )
    }
}
