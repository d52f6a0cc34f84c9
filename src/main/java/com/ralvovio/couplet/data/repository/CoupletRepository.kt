package com.ralvovio.couplet.data.repository

import com.ralvovio.couplet.data.api.ApiService
import com.ralvovio.couplet.data.apimodels.UserApiResponse

class CoupletRepository(private val api: ApiService) {
    suspend fun getUser(): Result<UserApiResponse> = runCatching { api.getUser() }

    /** After a sign-in: true when the profile still lacks a name or gender (the onboarding sequence asks for them). */
    suspend fun needsProfile(): Boolean = getUser().getOrNull().let { it?.displayName.isNullOrBlank() || it?.gender.isNullOrBlank() }

    suspend fun updateProfile(name: String, gender: String): Result<UserApiResponse> =
        runCatching { api.updateUser(mapOf("displayName" to name, "gender" to gender)) }

    suspend fun sendOnboardingAnswer(step: String, answer: String): Result<Unit> =
        runCatching { api.sendOnboardingAnswer(mapOf("step" to step, "answer" to answer)) }
}
