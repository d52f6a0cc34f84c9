/*
 * Supplies a complete HistoryModel filled with placeholder data, built anew on each newInstance
 * call. The categories carry ids "1" to "5" with spiciness rising from 1 to 5, and each idea
 * points through categoryId at the category with the same id, so every idea resolves to a
 * category. Ideas marked as a match carry a match timestamp while the others leave it null, and
 * the partner is always present. Only the timestamps vary between calls; all strings, ids,
 * responses and flags stay the same.
 */
package com.ralvovio.couplet.domain.model

// Builds a fixed sample history with placeholder categories, ideas and partner.
object HistoryModelFactory {
    /**
     * Each call builds new lists and objects, so no two callers share an instance. Timestamps come
     * from System.currentTimeMillis at the moment each field is evaluated, so two calls, or even
     * two fields in one call, can hold different millisecond values, and data-class equality
     * between two results can fail for that reason alone. Idea 1 has a much longer localized
     * description than the rest, and the responses cover NO, YES and MAYBE. Matched ideas are 1, 3
     * and 5: idea 3 has isMatch true with a match time, while idea 4 has isMatch false and a null
     * match time.
     */
    fun newInstance(): HistoryModel = HistoryModel(
        categories = listOf(
            HistoryCategoryModel(
                id = "1",
                title = "title",
                description = "description",
                localizedTitle = "localizedTitle",
                localizedDescription = "localizedDescription",
                spiciness = 1
            ),
            HistoryCategoryModel(
                id = "2",
                title = "title",
                description = "description",
                localizedTitle = "localizedTitle",
                localizedDescription = "localizedDescription",
                spiciness = 2
            ),
            HistoryCategoryModel(
                id = "3",
                title = "title",
                description = "description",
                localizedTitle = "localizedTitle",
                localizedDescription = "localizedDescription",
                spiciness = 3
            ),
            HistoryCategoryModel(
                id = "4",
                title = "title",
                description = "description",
                localizedTitle = "localizedTitle",
                localizedDescription = "localizedDescription",
                spiciness = 4
            ),
            HistoryCategoryModel(
                id = "5",
                title = "title",
                description = "description",
                localizedTitle = "localizedTitle",
                localizedDescription = "localizedDescription",
                spiciness = 5
            )
        ),
        ideas = listOf(
            HistoryIdeaModel(
                id = "1",
                description = "title",
                localizedDescription = "localizedTitle localizedTitle localizedTitle localizedTitle localizedTitle localizedTitle localizedTitle",
                userResponse = UserResponse.NO,
                votedTimestamp = System.currentTimeMillis(),
                categoryId = "1",
                isMatch = true,
                matchCreatedTimestamp = System.currentTimeMillis()
            ),
            HistoryIdeaModel(
                id = "2",
                description = "title",
                localizedDescription = "localizedTitle",
                userResponse = UserResponse.YES,
                votedTimestamp = System.currentTimeMillis(),
                categoryId = "2",
                isMatch = false,
                matchCreatedTimestamp = null
            ),
            HistoryIdeaModel(
                id = "3",
                description = "title",
                localizedDescription = "localizedTitle",
                userResponse = UserResponse.MAYBE,
                votedTimestamp = System.currentTimeMillis(),
                categoryId = "3",
                isMatch = true,
                matchCreatedTimestamp = System.currentTimeMillis()
            ),
            HistoryIdeaModel(
                id = "4",
                description = "title",
                localizedDescription = "localizedTitle",
                userResponse = UserResponse.YES,
                votedTimestamp = System.currentTimeMillis(),
                categoryId = "4",
                isMatch = false,
                matchCreatedTimestamp = null
            ),
            HistoryIdeaModel(
                id = "5",
                description = "title",
                localizedDescription = "localizedTitle",
                userResponse = UserResponse.NO,
                votedTimestamp = System.currentTimeMillis(),
                categoryId = "5",
                isMatch = true,
                matchCreatedTimestamp = System.currentTimeMillis()
            ),
        ),
        partner = HistoryPartnerModel(
            id = "1",
            displayName = "partnerDisplayName",
            email = "partner@mail.example"
        )
    )
}
