/*
 * Covers the account's own screens under Robolectric: the Profile tab with its reminders,
 * subscription link and sign-out, the More list with each screen it opens, editing the profile and
 * its save rules, the Compose feedback form, the info page, rating the app, and the forced-update
 * screen. openProfile signs Ann in through account(), lets a test change her backend record before
 * start(), and opens the Profile tab; openMore then opens More from the toolbar menu. Started
 * activities are read off the application's shadow one at a time, and backend maps are checked to
 * show that a change was stored.
 */
package com.ralvovio.couplet.ui

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.home.HomeActivity
import com.ralvovio.couplet.ui.more.coupletWebPageLink
import com.ralvovio.couplet.ui.more.cherryUpLinkAlgo
import com.ralvovio.couplet.ui.rateapp.RateTheAppActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import versionsupport.isBelow

/** The account's own screens, from the Profile tab: profile, More and what its list opens; rating the app; the forced update. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class ProfileTest : HomeTesting() {
    /**
     * Taken from the application's shadow so that it also sees activities started outside the
     * current activity; each call removes the intent it returns.
     */
    private fun nextStarted(): Intent = shadowOf(activity.application).nextStartedActivity

    /**
     * Waits up to ten seconds for any Compose node carrying the text, for screens that can't be
     * found by view id.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Ann (with her [profile] as the backend has it) on the Profile tab. */
    private fun openProfile(profile: JSONObject.() -> Unit = {}): String {
        // account() returns the uid whose backend record the profile lambda changes before
        // start(), so the app reads the changed record when it first loads; getValue throws if
        // there is no such record.
        val uid = account(ANN, "Ann Lee")
        backend.users.getValue(uid).profile()
        start()
        waitForScreen(R.id.tabbarFragment)
        compose.onNodeWithText("Profile").performClick()
        // The header showing "Ann Lee" is taken as the sign that the profile has loaded from the
        // backend.
        waitFor("the profile") { (activity.findViewById<TextView>(R.id.name) as TextView?)?.text?.toString() == "Ann Lee" }
        return uid
    }

    private fun openMore(profile: JSONObject.() -> Unit = {}): String {
        val uid = openProfile(profile)
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.more, 0)
        waitForScreen(R.id.moreOptionsFragment)
        return uid
    }

    /**
     * Every row of the More list is cast to TextView; only laid-out rows are searched, so callers
     * wait until the entry appears.
     */
    private fun entry(title: String): View? = (activity.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it as TextView).text.toString() == title }
    }

    private fun openEntry(title: String, screen: Int) {
        waitFor(title) { entry(title) != null }
        entry(title)!!.performClick()
        waitForScreen(screen)
        // Idling after the destination changes lets the fragment's own setup finish before the
        // test touches its views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun back(to: Int) {
        activity.onBackPressedDispatcher.onBackPressed()
        waitForScreen(to)
        // The fragment transactions behind the NavController's change run too
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theProfileTabShowsTheNameAndRemindersSwitchesOneSignsOutAndOpensTheSubscriptions() {
        val uid = openProfile()
        val reminders = view<RecyclerView>(R.id.reminderList)
        // Three reminder rows are expected; clicking the first one must store enabled false at
        // index 0 of the backend's reminders, and the test waits for that before waiting for the
        // switch to show it.
        waitFor("the reminders") { reminders.childCount == 3 }
        assertEquals("New ideas to answer", (reminders.getChildAt(0) as CompoundButton).text.toString())
        reminders.getChildAt(0).performClick()
        waitFor("the reminder switched off") { backend.reminders[uid]!![0].getBoolean("enabled") == false }
        waitFor("the switch") { !(view<RecyclerView>(R.id.reminderList).getChildAt(0) as CompoundButton).isChecked }

        click(R.id.manageSubscription)
        val store = nextStarted()
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The subscriptions link carries the app's own package name as a query parameter.
        assertEquals("https://play.google.com/store/account/subscriptions?package=${activity.packageName}", store.dataString)

        click(R.id.signOutButton)
        // Sign-out goes back to the social login screen and leaves FirebaseAuth with no current
        // user.
        waitForScreen(R.id.socialLoginFragment)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test fun editProfileStoresTheNameAndTheOwnGenderOfOtherAndGoesBack() {
        val uid = openMore()
        openEntry("Edit profile", R.id.editProfileFragment)
        type(R.id.name, "Ann Berg")
        // Passing false sets the text without filtering, so no dropdown opens over the form;
        // choosing Other reveals the field for the own gender.
        view<AutoCompleteTextView>(R.id.gender).setText("Other", false)
        assertEquals(View.VISIBLE, view<View>(R.id.otherGender).visibility)
        type(R.id.otherGender, "Nonbinary")
        assertTrue(view<View>(R.id.save).isEnabled)
        click(R.id.save)
        waitForScreen(R.id.moreOptionsFragment)
        assertEquals("Ann Berg", backend.users[uid]!!.getString("displayName"))
        // With Other chosen, the backend stores the typed own gender, not the word Other.
        assertEquals("Nonbinary", backend.users[uid]!!.getString("gender"))
        // Back on the tab bar, the Profile tab shows the account as it is now
        back(R.id.tabbarFragment)
        waitFor("the new name") { (activity.findViewById<TextView>(R.id.name) as TextView?)?.text?.toString() == "Ann Berg" }
    }

    @Test fun saveShowsWhenTheFormDiffersFromTheProfileAndEnablesWhenItIsValid() {
        openMore { put("gender", "Woman") }
        openEntry("Edit profile", R.id.editProfileFragment)
        val save = view<View>(R.id.save)
        // Sets all three fields on every call, so leaving out other clears the own-gender field to
        // an empty string.
        fun form(name: String, gender: String, other: String = "") {
            type(R.id.name, name)
            view<AutoCompleteTextView>(R.id.gender).setText(gender, false)
            type(R.id.otherGender, other)
        }
        form("Ann Lee", "Woman")
        // A form equal to the stored profile (Ann Lee, Woman) hides save; any difference shows it,
        // and it is enabled only when the name isn't empty and Other has its own text.
        assertEquals(View.GONE, save.visibility)
        form("", "Woman")
        assertEquals(View.VISIBLE, save.visibility)
        assertFalse("an empty name", save.isEnabled)
        form("Ann", "Other")
        assertFalse("other without its own text", save.isEnabled)
        form("Ann", "Other", "Nonbinary")
        assertTrue(save.isEnabled)
        form("Ann", "Man")
        assertTrue(save.isEnabled)
    }

    @Test fun moreListsTheAccountsScreensAndOpensEachTheSwitchAndTheLinks() {
        // show_public is stored as true so that the switch starts checked and the click can be
        // seen turning it off.
        val uid = openMore { put("show_public", true) }
        openEntry("Edit profile", R.id.editProfileFragment)
        back(R.id.moreOptionsFragment)
        openEntry("Invite your partner", R.id.partnerFragment)
        back(R.id.moreOptionsFragment)
        openEntry("Today's mood", R.id.moodFragment)
        back(R.id.moreOptionsFragment)
        openEntry("Send us feedback", R.id.feedbackFragment)
        back(R.id.moreOptionsFragment)
        openEntry("About Couplet", R.id.infoFragment)
        back(R.id.moreOptionsFragment)
        waitFor("the list") { entry("Rate the app") != null }
        entry("Rate the app")!!.performClick()
        assertEquals(RateTheAppActivity::class.java.name, nextStarted().component?.className)

        val showPublic = view<CompoundButton>(R.id.sw_set_show_public)
        assertTrue(showPublic.isChecked)
        showPublic.performClick()
        // optBoolean defaults to true, so a missing key doesn't count as the switch having been
        // stored off.
        waitFor("show in public stored") { backend.users[uid]!!.optBoolean("show_public", true) == false }

        click(R.id.container)
        // The container and the website each open their own link, compared with the shared
        // constants from the more package.
        assertEquals(cherryUpLinkAlgo, nextStarted().dataString)
        click(R.id.website)
        assertEquals(coupletWebPageLink, nextStarted().dataString)
        click(R.id.seeAllLabel)
        waitForScreen(R.id.previousIdeasFragment)
    }

    @Test fun feedbackTakesASubjectFromTheListAndAMessageClearsThemAndSendsTheTicket() {
        val uid = openMore()
        openEntry("Send us feedback", R.id.feedbackFragment)
        waitForText("Write to our support")
        compose.onNodeWithContentDescription("Subjects").performClick()
        compose.onNodeWithText("My account").performClick()
        compose.onNodeWithText("Message").performTextInput("Typo")
        compose.onNodeWithContentDescription("Clear the message").performClick()
        // Clearing the message removes every node showing "Typo", and Clear all then also removes
        // the chosen subject.
        assertEquals(0, compose.onAllNodes(hasText("Typo")).fetchSemanticsNodes().size)
        compose.onNodeWithText("Clear all").performClick()
        assertEquals(0, compose.onAllNodes(hasText("My account")).fetchSemanticsNodes().size)

        compose.onNodeWithContentDescription("Subjects").performClick()
        compose.onNodeWithText("Something doesn't work").performClick()
        compose.onNodeWithText("Message").performTextInput("The cards do not shuffle")
        compose.onNodeWithText("Send").performClick()
        waitForText("Thanks! Your ticket was sent.")
        // single() requires exactly one feedback entry, a pair of the sender's uid and the
        // ticket's JSON.
        val (from, ticket) = backend.feedback.single()
        assertEquals(uid, from)
        assertEquals("Something doesn't work", ticket.getString("subject"))
        assertEquals("The cards do not shuffle", ticket.getString("message"))

        compose.onNodeWithContentDescription("Back").performClick()
        waitForScreen(R.id.moreOptionsFragment)
        openEntry("Send us feedback", R.id.feedbackFragment)
        // The system back closes the open subject list first, then leaves
        compose.onNodeWithContentDescription("Subjects").performClick()
        waitForText("My account")
        activity.onBackPressedDispatcher.onBackPressed()
        // The first back press only closes the subject list, so the test waits for its items to go
        // and checks the form is still showing.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("My account")).fetchSemanticsNodes().isEmpty() }
        assertEquals(R.id.feedbackFragment, nav.currentDestination?.id)
        back(R.id.moreOptionsFragment)
    }

    @Test fun infoHighlightsTheAppsNameAndItsButtonAndToolbarGoBack() {
        openMore()
        openEntry("About Couplet", R.id.infoFragment)
        val about = view<TextView>(R.id.title).text as Spanned
        val span = about.getSpans(0, about.length, ForegroundColorSpan::class.java).single()
        // The title holds exactly one colour span, and it covers exactly the word Couplet.
        assertEquals("Couplet", about.substring(about.getSpanStart(span), about.getSpanEnd(span)))
        click(R.id.button)
        waitForScreen(R.id.moreOptionsFragment)
        openEntry("About Couplet", R.id.infoFragment)
        clickUp(R.id.toolbar)
        waitForScreen(R.id.moreOptionsFragment)
    }

    /**
     * Native graphics mode lets captureToImage draw real pixels, which the comparison of the star
     * colours needs.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun rateTheAppOpensTheStorePageForAHighRatingAndTheFeedbackForALowOne() {
        openMore()
        waitFor("the list") { entry("Rate the app") != null }
        entry("Rate the app")!!.performClick()
        val rating = nextStarted()

        ActivityScenario.launch<RateTheAppActivity>(rating).use { rate ->
            // Started again, the screen still holds its one rating
            rate.moveToState(Lifecycle.State.CREATED)
            rate.moveToState(Lifecycle.State.RESUMED)
            // After the activity is stopped and resumed, it still holds one fragment, not a second
            // copy.
            rate.onActivity { assertEquals(1, it.supportFragmentManager.fragments.size) }
            compose.onNodeWithContentDescription("5 stars").performClick()
            compose.onNodeWithText("Rate").performClick()
            waitFor("the store page") { shadowOf(activity.application).peekNextStartedActivity() != null }
            val store = nextStarted()
            // A 5-star rating opens the app's store page by its market link, keyed by the package
            // name.
            assertEquals("market://details?id=${activity.packageName}", store.dataString)
        }

        ActivityScenario.launch<RateTheAppActivity>(rating).use { rate ->
            compose.onNodeWithContentDescription("2 stars").performClick()
            // The chosen stars show apart from the others
            fun centre(stars: String) = compose.onNodeWithContentDescription(stars).captureToImage().asAndroidBitmap().let { it.getPixel(it.width / 2, it.height / 2) }
            assertNotEquals(centre("2 stars"), centre("3 stars"))
            compose.onNodeWithText("Rate").performClick()
            waitFor("the feedback") { shadowOf(activity.application).peekNextStartedActivity() != null }
        }
        // A 2-star rating instead starts HomeActivity with an intent that leads to the feedback
        // screen.
        val feedback = nextStarted()
        assertEquals(HomeActivity::class.java.name, feedback.component?.className)
        // Navigation trusts a deep link's ids only from the app itself, which a device tells by the calling package
        val home = Robolectric.buildActivity(HomeActivity::class.java, feedback)
        shadowOf(home.get()).setCallingPackage(activity.packageName)
        // The new HomeActivity replaces the stored one, so that waitForScreen and the other
        // helpers act on it.
        activity = home.setup().get()
        waitForScreen(R.id.feedbackFragment)
        waitForText("Write to our support")
    }

    @Test fun belowTheLowestSupportedVersionOnlyTheUpdateScreenShowsAndUpdateOpensTheStore() {
        // With the backend's lowest supported version at 1.1, start() lands on the update screen
        // and nothing else: there is no earlier back stack entry to return to.
        backend.lowestSupportedVersion = "1.1"
        account(ANN, "Ann Lee")
        start()
        waitForScreen(R.id.versionNotSupportedFragment)
        assertNull(nav.previousBackStackEntry)
        click(R.id.updateButton)
        assertEquals("market://details?id=${activity.packageName}", nextStarted().dataString)
    }

    @Test fun versionsCompareByTheirNumbers() {
        // isBelow compares part by part as numbers: 1.10 isn't below 1.9 because 10 > 9, 1.0 is
        // below 1.0.1, and 2.0-beta isn't below 2.0.
        assertTrue(isBelow("1.0", "1.1"))
        assertFalse(isBelow("1.1", "1.1"))
        assertFalse(isBelow("1.10", "1.9"))
        assertTrue(isBelow("1.0", "1.0.1"))
        assertFalse(isBelow("2.0-beta", "2.0"))
        assertFalse(isBelow("2.0", "1.9.9"))
    }

    private companion object {
        const val ANN = "ann.profile@example.com"
    }
}
