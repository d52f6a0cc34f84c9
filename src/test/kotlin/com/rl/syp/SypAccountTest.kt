/*
 * Drives the account screen of the server-driven app as a user would and checks three things: the
 * screen's texts, the Firebase Auth client's current user and what the screen server received.
 * Each test starts signed out, reaches the account screen through openAccount, and ends in stop,
 * which closes the activity and then the server. tap clicks and then polls for a text that only
 * the next screen shows. enter waits until the program holds the typed values, because the buttons
 * send those values. Tokens are looked up by the index of a request in server.received, so the two
 * lists are read in step.
 */
package com.rl.syp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.ui.HomeActivityTest
import com.rl.syp.presentation.MideNexActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Signing in, up and out and deleting the account from the server's screens, against the stubs/ screen server and Firebase Auth stand-in. */
@RunWith(AndroidJUnit4::class)
// The server-driven program needs no Application class; the view-based program's App (Koin) stays out.
@Config(application = android.app.Application::class)
class SypAccountTest {
    /**
     * The empty rule launches nothing itself; ActivityScenario starts the activity in openAccount,
     * and the rule only finds and drives its Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * JUnit makes a new instance for each test, so each test gets a server of its own, which stop
     * shuts down.
     */
    private val server = startScreenServer()
    /**
     * Set by openAccount, which every test here calls before stop reads it.
     */
    private lateinit var scenario: ActivityScenario<MideNexActivity>

    /**
     * Each test begins with no current user, and any account a test needs is made inside that
     * test.
     */
    @Before fun signedOut() = FirebaseAuth.getInstance().signOut()

    @After fun stop() {
        scenario.close()
        server.stop()
    }

    /**
     * Each step waits for a text of the next screen (welcome, menu, More, account) before the
     * following tap, so no click lands on the previous screen.
     */
    private fun openAccount() {
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        compose.waitForText("Welcome to Couplet")
        tap("Continue", then = "Menu")
        tap("More", then = "Account")
        tap("Account", then = "Your account")
    }

    private fun tap(text: String, then: String) {
        compose.onNodeWithText(text).performClick()
        // waitForIdle inside the condition lets Compose apply the server's answer before each
        // check, and onAllNodesWithText returns an empty list instead of failing while the text is
        // still missing.
        compose.waitUntil(10_000) { compose.waitForIdle(); compose.onAllNodesWithText(then).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Types the email and password, and waits until the screen's values hold them: the buttons read them there. */
    private fun enter(email: String, password: String) {
        compose.onNodeWithText("Email").performTextReplacement(email)
        compose.onNodeWithText("Password").performTextReplacement(password)
        // screenValues can be null before the account screen holds values, so the safe call guards
        // the first read and the second read runs only after the first comparison passed.
        compose.waitUntil(10_000) { scenario.screenValues("account").let { it?.get("email") == email && it["password"] == password } }
    }

    /** The ID token of the last request for the account screen. */
    private fun lastAccountScreenToken() = server.tokens[server.received.lastIndexOf("start account")]

    @Test fun signUpSignOutSignInAndDeleteTheAccount() {
        openAccount()
        enter("sam@couplet.test", "secret1")
        tap("Create account", then = "Hello, sam@couplet.test")
        tap("Sign out", then = "Your account")
        assertNull(FirebaseAuth.getInstance().currentUser)
        // After signing out, the latest account screen request carries no ID token.
        assertNull(lastAccountScreenToken())
        tap("Sign in", then = "Hello, sam@couplet.test")
        tap("Delete my account", then = "Your account")
        // Deleting the account also leaves the next account screen request without a token.
        assertNull(lastAccountScreenToken())
        tap("Sign in", then = "There is no user record corresponding to this identifier.")
        // Exactly two userSignedIn events arrive, sign-up first and then sign-in; signing out,
        // deleting and the failed sign-in add none.
        assertEquals(listOf("event userSignedIn:signup", "event userSignedIn:signin"), server.received.filter { it.startsWith("event userSignedIn") })
    }

    @Test fun aWrongPasswordOrATakenEmailShowsTheStandInsError() {
        // The account exists before the screen opens, and the sign-out that follows means the
        // screen starts with no user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("kit@couplet.test", "secret1")
        FirebaseAuth.getInstance().signOut()
        openAccount()
        enter("kit@couplet.test", "wrong")
        tap("Sign in", then = "The password is invalid or the user does not have a password.")
        tap("Create account", then = "The email address is already in use by another account.")
        // Neither refusal sends a userSignedIn event.
        assertEquals(emptyList<String>(), server.received.filter { it.startsWith("event userSignedIn") })
        // A sign-in that succeeds clears the refusal, which is not shown again on return
        enter("kit@couplet.test", "secret1")
        tap("Sign in", then = "Hello, kit@couplet.test")
        tap("Sign out", then = "Your account")
        // The returned account screen settles first, so a count of zero shows that the earlier
        // refusal is gone and is not just waiting to be drawn.
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithText("The email address is already in use by another account.").fetchSemanticsNodes().size)
    }

    /**
     * Runs with HomeActivityTest.OneAccountCredentialManager as a shadow for this test only.
     */
    @Config(shadows = [HomeActivityTest.OneAccountCredentialManager::class])
    @Test fun googleSignInGreetsTheDevicesAccount() {
        openAccount()
        tap("Continue with Google", then = "Hello, fay@gmail.com")
    }

    /**
     * With HomeActivityTest.NoAccountsCredentialManager the error is shown and the server hears of
     * no sign-in.
     */
    @Config(shadows = [HomeActivityTest.NoAccountsCredentialManager::class])
    @Test fun googleSignInWithoutAnAccountShowsTheError() {
        openAccount()
        tap("Continue with Google", then = "No Google accounts available")
        assertEquals(emptyList<String>(), server.received.filter { it.startsWith("event userSignedIn") })
    }
}
