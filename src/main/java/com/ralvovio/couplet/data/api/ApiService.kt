package com.ralvovio.couplet.data.api

import com.ralvovio.couplet.data.apimodels.CardsResponse
import com.ralvovio.couplet.data.apimodels.CustomIdeaWithVote
import com.ralvovio.couplet.data.apimodels.GeneratePairingCodeResponse
import com.ralvovio.couplet.data.apimodels.HistoryResponse
import com.ralvovio.couplet.data.apimodels.MatchesV2Response
import com.ralvovio.couplet.data.apimodels.MoodsApiResponse
import com.ralvovio.couplet.data.apimodels.SetMoodApiResponse
import com.ralvovio.couplet.data.apimodels.InviteResponse
import com.ralvovio.couplet.data.apimodels.InvitesResponse
import com.ralvovio.couplet.data.apimodels.UserApiResponse
import com.ralvovio.couplet.data.apimodels.VoteIdeaApiResponse
import com.ralvovio.couplet.data.model.dates.CoupletDate
import com.ralvovio.couplet.data.apimodels.PremiumStatusResponse
import com.ralvovio.couplet.domain.model.PaymentIntent
import com.ralvovio.couplet.domain.request.SendIdeaRequest
import com.ralvovio.couplet.domain.response.CategoriesIdeasResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's REST backend; every call carries the signed-in account's ID token (AuthHeaderInterceptor). */
interface ApiService {
    @GET("users/me")
    suspend fun getUser(): UserApiResponse

    /**
     * Only string-valued fields can be sent; the updated account comes back.
     */
    @PUT("users/me")
    suspend fun updateUser(@Body fields: Map<String, String>): UserApiResponse

    /**
     * Returns nothing; a failed call surfaces as a thrown exception.
     */
    @POST("onboarding/answers")
    suspend fun sendOnboardingAnswer(@Body answer: Map<String, String>)

    /** An invite code for the partner to accept; accepting it pairs both accounts. */
    @POST("pairing/code")
    suspend fun generatePairingCode(): GeneratePairingCodeResponse

    /**
     * The code goes in the body under a key; the account comes back.
     */
    @POST("pairing/accept")
    suspend fun acceptPairingCode(@Body code: Map<String, String>): UserApiResponse

    /** Each category with the ideas that the account has not answered yet. */
    @GET("categories")
    suspend fun getCategories(): CategoriesIdeasResponse

    /**
     * The body is a bare integer, not a JSON object.
     */
    @GET("ideas/remaining")
    suspend fun getRemainingFreeIdeas(): Int

    /** The answer; the partner's answer and whether they make a match come back. */
    @POST("ideas/vote")
    suspend fun vote(@Body request: SendIdeaRequest, @Query("personal_message") message: String?): VoteIdeaApiResponse

    @POST("ideas/custom")
    suspend fun addCustomIdea(@Body idea: Map<String, String>): CustomIdeaWithVote

    /**
     * The rating is sent as a string map, not as a number.
     */
    @POST("ideas/{id}/rating")
    suspend fun rateIdea(@Path("id") ideaId: String, @Body rating: Map<String, String>)

    @GET("history")
    suspend fun getHistory(): HistoryResponse

    @GET("cards")
    suspend fun getCards(): CardsResponse

    /** The couple's matches, newest first, with both answers. */
    @GET("matches")
    suspend fun getMatches(): MatchesV2Response

    /** Today's moods of the account and its partner. */
    @GET("moods")
    suspend fun getMoods(): MoodsApiResponse

    /**
     * The reply is a SetMoodApiResponse, not the moods list that getMoods returns.
     */
    @POST("moods")
    suspend fun setMood(@Body mood: Map<String, String>): SetMoodApiResponse

    /** Schedules a match on a day (match_id, timestamp). */
    @POST("dates")
    suspend fun scheduleDate(@Body date: Map<String, String>): CoupletDate
    /** A new invite of the account, with its token and the link that opens it in the partner's app. */
    @POST("invites")
    suspend fun createInvite(): InviteResponse

    /**
     * Sent and received invites come in one response.
     */
    @GET("invites")
    suspend fun getInvites(): InvitesResponse

    /** Opens an invite by its id or token: from then on it is among the account's received invites. */
    @POST("invites/{key}/open")
    suspend fun openInvite(@Path("key") key: String): InviteResponse

    /** Accepting pairs both accounts; the account comes back with its partner. */
    @POST("invites/{key}/accept")
    suspend fun acceptInvite(@Path("key") key: String): UserApiResponse

    /**
     * The invite comes back with its new status; key may be its id or its token.
     */
    @POST("invites/{key}/decline")
    suspend fun declineInvite(@Path("key") key: String): InviteResponse

    /**
     * As with decline, the invite comes back with its new status.
     */
    @POST("invites/{key}/cancel")
    suspend fun cancelInvite(@Path("key") key: String): InviteResponse

    /** The account's sent invites that were answered since it last asked. */
    @GET("invites/news")
    suspend fun getInviteNews(): List<InviteResponse>
    /** A store purchase that the app acknowledged (product_id, purchase_token): the account becomes premium. */
    @POST("purchases")
    suspend fun acknowledgePurchase(@Body purchase: Map<String, String>): PremiumStatusResponse

    /** A Stripe PaymentIntent for premium, for the payment sheet to pay. */
    @POST("payments/intent")
    suspend fun createPaymentIntent(): PaymentIntent

    /** The account's reminders, each with its id, title and whether it is on. */
    @GET("reminders")
    suspend fun getReminders(): List<Map<String, Any?>>

    /** Switches a reminder on or off ("enabled"); the reminders come back. */
    @PUT("reminders/{id}")
    suspend fun setReminder(@Path("id") id: String, @Body enabled: Map<String, Boolean>): List<Map<String, Any?>>

    /** A support ticket (subject, message). */
    @POST("feedback")
    suspend fun sendFeedback(@Body ticket: Map<String, String>)

    /** The lowest app version that the backend still serves ("lowest_supported_version"); asked before any sign-in. */
    @GET("version")
    suspend fun getVersionInfo(): Map<String, String>
}
