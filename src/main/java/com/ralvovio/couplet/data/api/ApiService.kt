package com.ralvovio.couplet.data.api

import com.ralvovio.couplet.data.apimodels.UserApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** The app's REST backend; every call carries the signed-in account's ID token (AuthHeaderInterceptor). */
interface ApiService {
    @GET("users/me")
    suspend fun getUser(): UserApiResponse

    @PUT("users/me")
    suspend fun updateUser(@Body fields: Map<String, String>): UserApiResponse

    @POST("onboarding/answers")
    suspend fun sendOnboardingAnswer(@Body answer: Map<String, String>)
}
