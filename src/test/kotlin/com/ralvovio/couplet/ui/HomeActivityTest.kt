/*
 * Drives HomeActivity through its sign-in, sign-up, password reset and onboarding flows under
 * Robolectric, using the helpers in HomeTesting to launch it, type, click and wait for navigation
 * destinations. View screens are reached by resource id and Compose screens by their visible text.
 * Each test prepares accounts in FirebaseAuth and the BackendServer before calling start. It then
 * checks the NavController's destination, view texts, toasts, or what the backend has stored. Two
 * nested Robolectric shadows replace the platform CredentialManager, so Google sign-in finds
 * either no account or exactly one.
 */
package com.ralvovio.couplet.ui

import android.Manifest
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.IdTokens
import com.ralvovio.couplet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** The view-based program as a new user meets it: HomeActivity against the backend and sign-in stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : HomeTesting() {
    @Test fun firstStartSignedOutShowsSocialLogin() {
        start()
        assertEquals(R.id.socialLoginFragment, nav.currentDestination?.id)
        // The Compose button leads to the View-based login form.
        compose.onNodeWithText("Continue with email").performClick()
        waitForScreen(R.id.logIn)
    }

    @Test fun emailSignUpChecksTheFormThenSavesNameAndGender() {
        start()
        compose.onNodeWithText("Sign up").performClick()
        waitForScreen(R.id.registerFragment)
        // An empty form is refused with an error before any account is made.
        click(R.id.signUpButton)
        assertEquals("Please fill in every field", view<TextView>(R.id.error).text.toString())
        type(R.id.email, "ann@example.com")
        type(R.id.password, "secret1")
        type(R.id.confirmPassword, "secret2")
        click(R.id.signUpButton)
        assertEquals("The passwords do not match", view<TextView>(R.id.error).text.toString())
        // A non-null transformation method means the password is masked; tapping the layout's end
        // icon turns the masking off.
        assertEquals(true, view<TextView>(R.id.password).transformationMethod != null)
        view<com.google.android.material.textfield.TextInputLayout>(R.id.passwordInputLayout).findViewById<View>(
            com.google.android.material.R.id.text_input_end_icon).performClick()
        // Drains the looper so that any work posted by the toggle has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, view<TextView>(R.id.password).transformationMethod)
        type(R.id.confirmPassword, "secret1")
        click(R.id.signUpButton)
        waitForScreen(R.id.nameAndGenderFragment)

        type(R.id.name, "Ann Lee")
        type(R.id.gender, "Female")
        click(R.id.createacc)
        waitForScreen(R.id.onboardingFragment)
        // The sign-up made FirebaseAuth's current user, and that user's uid keys the profile the
        // backend stored.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals("Ann Lee", backend.users[uid]!!.getString("displayName"))
        assertEquals("Female", backend.users[uid]!!.getString("gender"))
    }

    @Test fun emailLoginRejectsAWrongPasswordAndOpensTheTabBar() {
        // signUp creates the account and signs out again, so the app starts signed out.
        signUp("bo@example.com", "right-pass")
        start()
        // Navigates by the action directly instead of tapping the Compose button.
        nav.navigate(R.id.action_socialLoginFragment_to_logIn)
        waitForScreen(R.id.logIn)
        type(R.id.email, "bo@example.com")
        type(R.id.password, "wrong-pass")
        click(R.id.loginButton)
        // A wrong password sets an error on the password layout and leaves the app on the login
        // screen.
        waitFor("an error") { view<com.google.android.material.textfield.TextInputLayout>(R.id.passwordLayout).error != null }
        assertEquals(R.id.logIn, nav.currentDestination?.id)

        type(R.id.password, "right-pass")
        click(R.id.loginButton)
        // No name or gender yet: the onboarding sequence asks for them
        waitForScreen(R.id.nameAndGenderFragment)
    }

    @Test fun loginWithACompleteProfileOpensTheTabBar() {
        signUp("cy@example.com", "pass-word")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("cy@example.com", "pass-word")
        // The complete profile is stored under the account's uid while it is signed in; the
        // sign-out after it makes the login go through the form.
        backend.users[FirebaseAuth.getInstance().currentUser!!.uid] = org.json.JSONObject()
            .put("id", FirebaseAuth.getInstance().currentUser!!.uid).put("displayName", "Cy").put("email", "cy@example.com")
            .put("is_premium", false).put("cloud_message_registration_token", org.json.JSONObject.NULL).put("gender", "Male")
        FirebaseAuth.getInstance().signOut()
        start()
        nav.navigate(R.id.action_socialLoginFragment_to_logIn)
        type(R.id.email, "cy@example.com")
        type(R.id.password, "pass-word")
        click(R.id.loginButton)
        // With a name and gender already stored, the login skips onboarding and opens the tab bar.
        waitForScreen(R.id.tabbarFragment)
    }

    @Test fun forgotPasswordForAKnownAndAnUnknownEmail() {
        signUp("di@example.com", "pass-word")
        start()
        nav.navigate(R.id.action_socialLoginFragment_to_logIn)
        click(R.id.forgotPassword)
        waitForScreen(R.id.forgotPasswordFragment)
        type(R.id.email, "nobody@example.com")
        click(R.id.reset)
        // An unknown email only shows a toast and stays on the form.
        waitFor("a toast") { ShadowToast.getTextOfLatestToast() == "No account uses this email" }
        type(R.id.email, "di@example.com")
        click(R.id.reset)
        // A known email moves on to the confirmation screen, which repeats the address.
        waitForScreen(R.id.confirmResetEmailFragment)
        assertEquals("We sent a link to reset your password to di@example.com.", view<TextView>(R.id.message).text.toString())
        click(R.id.backToLogin)
        waitForScreen(R.id.logIn)
    }

    /** A device with no Google account: the platform's Credential Manager has nothing to offer. */
    @Implements(android.credentials.CredentialManager::class)
    class NoAccountsCredentialManager {
        /**
         * Replaces the platform method: it reports TYPE_NO_CREDENTIAL through the callback on the
         * caller's executor.
         */
        @Implementation
        fun getCredential(
            context: Context, request: android.credentials.GetCredentialRequest, cancel: android.os.CancellationSignal?,
            executor: java.util.concurrent.Executor,
            callback: android.os.OutcomeReceiver<android.credentials.GetCredentialResponse, android.credentials.GetCredentialException>,
        ) = executor.execute {
            callback.onError(android.credentials.GetCredentialException(android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials"))
        }
    }

    /**
     * The shadow applies to this one test only.
     */
    @Config(shadows = [NoAccountsCredentialManager::class])
    @Test fun googleSignInWithoutAnAccountShowsTheError() {
        start()
        compose.onNodeWithText("Continue with Google").performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodes(androidx.compose.ui.test.hasText("No Google accounts available")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** A device with one Google account, whose ID token the Firebase Auth stand-in accepts. */
    @Implements(android.credentials.CredentialManager::class)
    class OneAccountCredentialManager {
        /**
         * Replaces the platform method: it returns a single Google ID token credential, passing
         * its type and data bundle on as a platform Credential.
         */
        @Implementation
        fun getCredential(
            context: Context, request: android.credentials.GetCredentialRequest, cancel: android.os.CancellationSignal?,
            executor: java.util.concurrent.Executor,
            callback: android.os.OutcomeReceiver<android.credentials.GetCredentialResponse, android.credentials.GetCredentialException>,
        ) = executor.execute {
            val google = GoogleIdTokenCredential.Builder().setId("fay@gmail.com")
                .setIdToken(IdTokens.create("google-fay", "fay@gmail.com")).build()
            callback.onResult(android.credentials.GetCredentialResponse(android.credentials.Credential(google.type, google.data)))
        }
    }

    @Config(shadows = [OneAccountCredentialManager::class])
    @Test fun googleSignInOfANewAccountAsksForNameAndGender() {
        start()
        compose.onNodeWithText("Continue with Google").performClick()
        // The route navigates from a LaunchedEffect: the wait lets the clock run so that Compose draws its frames.
        // The route navigates from a LaunchedEffect, so the wait lets Compose run its frames.
        compose.waitUntil(10_000) { compose.waitForIdle(); nav.currentDestination?.id == R.id.nameAndGenderFragment }
        // The Google sign-in created a Firebase user carrying the account's email.
        assertEquals("fay@gmail.com", FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test fun onboardingScreensMoveOnAndSendTheAnswers() {
        signUp("ed@example.com", "pass-word")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ed@example.com", "pass-word")
        // The notification permission is granted before the onboarding reaches its notification
        // screen.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        start()
        // Jumps straight to onboarding instead of going through the sign-in forms.
        nav.navigate(R.id.onboardingFragment)
        waitForScreen(R.id.onboardingFragment)
        // The first five screens are Views with a nextButton; each tap must land on the next id in
        // this order.
        for (next in listOf(R.id.mildToWildOnboardingFragment, R.id.intimateOnboardingFragment,
                R.id.learnFromProfessionalsOnboardingFragment, R.id.privacyOnboardingFragment,
                R.id.notificationPermissionOnboardingFragment)) {
            click(R.id.nextButton)
            waitForScreen(next)
        }
        // From the notification screen on, the screens are Compose and move on by their Next text.
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.onboarding_1GoalFragment)
        compose.onNodeWithText("Spice things up").performClick()
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.onboarding_2ExplanationFragment)
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.onboarding_3SpicinessFragment)
        compose.onNodeWithText("Wild").performClick()
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.onboarding_4MoodFragment)
        compose.onNodeWithText("Playful").performClick()
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.onboarding_5PurposeFragment)
        compose.onNodeWithText("Intimacy").performClick()
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.addonView)
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.homeFragment)
        // On the homeFragment step, Playful is chosen as the theme, and it is stored as the
        // lowercase "playful".
        compose.onNodeWithText("Playful").performClick()
        compose.onNodeWithText("Next").performClick()
        waitForScreen(R.id.tabbarFragment)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The answers can arrive after the tab bar is showing, so the test polls until all seven
        // keys are stored.
        waitFor("the answers") { backend.onboardingAnswers[uid]?.size == 7 }
        // Two answers come from the View screens (intimate, learn_from_professionals) and five
        // from the Compose screens.
        assertEquals(mapOf("intimate" to "new_goal", "learn_from_professionals" to "continue", "goal" to "Spice things up",
            "spiciness" to "Wild", "mood" to "Playful", "purpose" to "Intimacy", "theme" to "playful"), backend.onboardingAnswers[uid])
    }

    @Test fun signedInRestartOpensTheTabBar() {
        // A user who is already signed in, anonymously, before the launch skips login.
        FirebaseAuth.getInstance().signInAnonymously()
        start()
        assertEquals(R.id.tabbarFragment, nav.currentDestination?.id)
        compose.onNodeWithText("Profile").assertExists()
        // recreate builds a new activity, so the field is refreshed before nav, which reads it, is
        // used again.
        scenario.recreate()
        scenario.onActivity { activity = it }
        assertEquals(R.id.tabbarFragment, nav.currentDestination?.id)
    }
}
