/*
 * Wraps each ApiService call in a Kotlin Result, so network, HTTP and parsing errors come back as
 * failures instead of being thrown. Several API responses are turned into domain models along the
 * way. The class also keeps the signed-in account in user. A successful profile update, user load,
 * invite acceptance or public-visibility change replaces it, and a failed call leaves it as it
 * was. The invite calls go through answering, which swaps a failed HTTP call's exception for one
 * whose message is the backend's own error text.
 */
package com.ralvovio.couplet.data.repository

import com.ralvovio.couplet.data.api.ApiService
import com.ralvovio.couplet.data.apimodels.CardDeck
import com.ralvovio.couplet.data.apimodels.MatchV2Response
import com.ralvovio.couplet.data.apimodels.InviteResponse
import com.ralvovio.couplet.data.apimodels.PremiumStatusResponse
import com.ralvovio.couplet.data.apimodels.UserApiResponse
import com.ralvovio.couplet.data.model.dates.CoupletDate
import com.ralvovio.couplet.domain.model.HistoryCategoryModel
import com.ralvovio.couplet.domain.model.HistoryIdeaModel
import com.ralvovio.couplet.domain.model.HistoryModel
import com.ralvovio.couplet.domain.model.HistoryPartnerModel
import com.ralvovio.couplet.domain.model.Idea
import com.ralvovio.couplet.domain.model.MoodModel
import com.ralvovio.couplet.domain.model.MoodsModel
import com.ralvovio.couplet.domain.model.SetMoodModel
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.PaymentIntent
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.domain.model.UserResponse
import com.ralvovio.couplet.domain.model.VoteIdeaModel
import com.ralvovio.couplet.domain.request.SendIdeaRequest
import com.ralvovio.couplet.domain.response.CategoryResponse
import java.util.Date
import org.json.JSONObject
import retrofit2.HttpException
import reminders.Reminder

class CoupletRepository(private val api: ApiService) {
    /**
     * Used by loadUser and needsProfile; unlike loadUser, it leaves the cached user alone.
     */
    suspend fun getUser(): Result<UserApiResponse> = runCatching { api.getUser() }

    /** After a sign-in: true when the profile still lacks a name or gender (the onboarding sequence asks for them). */
    suspend fun needsProfile(): Boolean = getUser().getOrNull().let { it?.displayName.isNullOrBlank() || it?.gender.isNullOrBlank() }

    /**
     * The backend's reply, not the sent values, becomes the cached user, so it holds every field
     * the server returned, including the partner.
     */
    suspend fun updateProfile(name: String, gender: String): Result<UserApiResponse> =
        runCatching { api.updateUser(mapOf("displayName" to name, "gender" to gender)) }.onSuccess { user = it.toUser() }

    suspend fun sendOnboardingAnswer(step: String, answer: String): Result<Unit> =
        runCatching { api.sendOnboardingAnswer(mapOf("step" to step, "answer" to answer)) }

    /** The signed-in account as the tab bar last loaded it. */
    var user: User? = null
        /**
         * Only this class writes it. It stays null until a user-returning call succeeds, and the
         * idea list's factory in the DI module reads it with !!.
         */
        private set

    /**
     * Same request as getUser, mapped to a User; only a success replaces user.
     */
    suspend fun loadUser(): Result<User> = getUser().map { it.toUser() }.onSuccess { user = it }

    suspend fun getCategories(): Result<List<CategoryResponse>> = runCatching { api.getCategories().categoriesIdeas }

    suspend fun getRemainingFreeIdeas(): Result<Int> = runCatching { api.getRemainingFreeIdeas() }

    suspend fun vote(user: User, idea: Idea, response: UserResponse, message: String?): Result<VoteIdeaModel> = runCatching {
        val partner = user.pairedPartner
        // With no paired partner, the partner's token, id and name go into the request as null.
        val request = SendIdeaRequest(idea.id, idea.description, user.userId, response, user.cloudMessageRegistrationToken,
            partner?.cloudMessageRegistrationToken, partner?.userId, partner?.name)
        // message travels beside the request, not inside it; the reply's fields are copied in
        // order into a VoteIdeaModel.
        api.vote(request, message).run {
            VoteIdeaModel(ideaId, isMatch, userResponse, partnerResponse, ideaDescription, ideaDescriptionLocalized)
        }
    }

    suspend fun addCustomIdea(description: String): Result<Unit> =
        runCatching { api.addCustomIdea(mapOf("description" to description)) }

    suspend fun rateIdea(ideaId: String, rating: String): Result<Unit> =
        runCatching { api.rateIdea(ideaId, mapOf("rating" to rating)) }

    suspend fun getHistory(): Result<HistoryModel> = runCatching {
        val history = api.getHistory()
        // A history with no partner gets a null partner model.
        HistoryModel(
            history.categories.map { HistoryCategoryModel(it.id, it.title, it.description, it.localizedTitle, it.localizedDescription, it.spiciness) },
            history.ideas.map {
                // valueOf throws for a response name that UserResponse lacks, and that fails the
                // whole history call, not just that idea.
                HistoryIdeaModel(it.id, it.description, it.translation, UserResponse.valueOf(it.userResponse), it.votedTimestamp,
                    it.categoryId, it.isMatch, it.matchCreatedTimestamp)
            },
            history.partner?.let { HistoryPartnerModel(it.id, it.displayName, it.email) },
        )
    }

    suspend fun getCardDecks(): Result<List<CardDeck>> = runCatching { api.getCards().categories }

    suspend fun getMatches(): Result<List<MatchV2Response>> = runCatching { api.getMatches().matches }

    suspend fun getMoods(): Result<MoodsModel> = runCatching {
        api.getMoods().run {
            MoodsModel(moods.map { MoodModel(it.id, it.mood, it.durationMinutes, it.createdAtTimestamp, it.isMatch) }, partnerId, partnerDisplayName, partnerEmail)
        }
    }

    suspend fun setMood(mood: String): Result<SetMoodModel> =
        runCatching { api.setMood(mapOf("mood" to mood)).run { SetMoodModel(isMatch, partnerId, partnerDisplayName, partnerEmail) } }

    /** Schedules the match on the day that starts at [timestamp]. */
    suspend fun scheduleDate(matchId: String, timestamp: Long): Result<CoupletDate> =
        runCatching { api.scheduleDate(mapOf("match_id" to matchId, "timestamp" to timestamp.toString())) }
    /** A new invite, with its token and the link that opens it on the partner's phone. */
    suspend fun createInvite(): Result<InviteResponse> = answering { api.createInvite() }

    /** The invites that the account sent and those it received that are still open. */
    suspend fun getOpenInvites(): Result<Pair<List<InviteResponse>, List<InviteModel>>> = answering {
        // Sent invites keep the API type; received ones become InviteModel. Both lists keep only
        // entries whose status is exactly "open", so any other status, or different letter case,
        // is dropped.
        api.getInvites().run { sent.filter { it.status == "open" } to received.filter { it.status == "open" }.map { it.toPendingInvitation().toInviteModel() } }
    }

    /** Opens the invite of a link ([key]: its id or token), so that it is among the account's received invites. */
    suspend fun openInvite(key: String): Result<Unit> = answering { api.openInvite(key) }

    /** Accepts the invite and pairs the two accounts; the account comes back with its partner. */
    suspend fun acceptInvite(key: String): Result<User> = answering { api.acceptInvite(key).toUser() }.onSuccess { user = it }

    suspend fun declineInvite(key: String): Result<Unit> = answering { api.declineInvite(key) }

    suspend fun cancelInvite(key: String): Result<Unit> = answering { api.cancelInvite(key) }

    /** The account's sent invites that were answered since it last asked, each with the partner who answered. */
    suspend fun getInviteNews(): Result<List<Pair<InviteModel, User>>> = answering {
        // Each news entry becomes an InviteModel whose accepted flag is true only for status
        // "accepted"; any other status gives false. It is paired with a User that holds only the
        // invitee's id and name.
        api.getInviteNews().map {
            InviteModel(it.inviterId, it.inviteeId, it.inviterName, it.id, Date(it.timestamp), it.status == "accepted") to
                User(it.inviteeId.orEmpty(), null, it.inviteeName)
        }
    }

    /** A failed call carries the backend's own error text, where it sent one. */
    private suspend fun <T> answering(call: suspend () -> T): Result<T> = runCatching { call() }.recoverCatching { failure ->
        val body = (failure as? HttpException)?.response()?.errorBody()?.string() ?: throw failure
        // A JSON body with an "error" string supplies the message: {"error":"Invite expired"}
        // gives "Invite expired". A body that isn't JSON or lacks the key falls back to the HTTP
        // exception's message. The original exception stays as the cause.
        throw Exception(runCatching { JSONObject(body).getString("error") }.getOrDefault(failure.message), failure)
    }
    suspend fun acknowledgePurchase(productId: String, purchaseToken: String): Result<PremiumStatusResponse> =
        runCatching { api.acknowledgePurchase(mapOf("product_id" to productId, "purchase_token" to purchaseToken)) }

    suspend fun createPaymentIntent(): Result<PaymentIntent> = runCatching { api.createPaymentIntent() }

    /** Whether the account shows in public, stored with its profile. */
    suspend fun setShowPublic(showPublic: Boolean): Result<User> =
        runCatching { api.updateUser(mapOf("show_public" to showPublic.toString())).toUser() }.onSuccess { user = it }

    /**
     * Every entry goes through toReminder, so one malformed entry fails the whole list.
     */
    suspend fun getReminders(): Result<List<Reminder>> = runCatching { api.getReminders().map(::toReminder) }

    /**
     * The reply is the full reminder list after the change, not only the changed one.
     */
    suspend fun setReminder(reminder: Reminder, enabled: Boolean): Result<List<Reminder>> =
        runCatching { api.setReminder(reminder.id, mapOf("enabled" to enabled)).map(::toReminder) }

    suspend fun sendFeedback(subject: String, message: String): Result<Unit> =
        runCatching { api.sendFeedback(mapOf("subject" to subject, "message" to message)) }

    /**
     * getValue throws when the key is missing, so an answer without "lowest_supported_version" is
     * a failure rather than null.
     */
    suspend fun getLowestSupportedVersion(): Result<String> =
        runCatching { api.getVersionInfo().getValue("lowest_supported_version") }
}

/**
 * id and title must be strings; a missing or differently typed value throws, and the calling
 * runCatching turns that into a failure. enabled is true only for a Boolean true, so null, a
 * missing key or the string "true" all give false.
 */
private fun toReminder(json: Map<String, Any?>) = Reminder(json["id"] as String, json["title"] as String, json["enabled"] == true)

/**
 * A partner is converted the same way, recursively. The password is always null here, and a
 * missing premium or public flag becomes false.
 */
private fun UserApiResponse.toUser(): User =
    User(id, email, displayName, null, partner?.toUser(), isPremium ?: false, cloudMessageRegistrationToken, gender, showPublic ?: false)
