/*
 * Robolectric tests of the Matches tab on a tall phone screen. Each test first sets up accounts,
 * answers and moods through the HomeTesting helpers, then starts the app. It checks what appears
 * by polling Compose semantics nodes and by looking up views, and checks what the app sent by
 * reading the fake backend's maps. openMatches has to run before openMatch, because match cards
 * only exist on the tab bar. sheet and page read the live fragment manager and ViewPager2, so they
 * are valid only after the matching screen has been waited for.
 */
package com.ralvovio.couplet.ui

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.UserResponse.MAYBE
import com.ralvovio.couplet.domain.model.UserResponse.NO
import com.ralvovio.couplet.domain.model.UserResponse.YES
import com.ralvovio.couplet.ui.matches.matchesList.AuthSheet
import com.ralvovio.couplet.ui.matches.matchesList.ChatSheet
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The Matches tab, its screens, the mood and scheduling a date: Ann in the app, her partner Bo through the ApiService. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class MatchesTest : HomeTesting() {
    /**
     * The result identifies Ann on the backend: the mood test uses it as the key into
     * backend.moods.
     */
    private fun couple() = couple(ANN, BO)

    /**
     * Uses onAllNodes with fetchSemanticsNodes, which returns an empty list instead of throwing.
     * That lets the condition be polled for up to 10_000 ms until the text appears.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The click waits for the tab bar, because the "Matches" node exists only once that screen is
     * shown.
     */
    private fun openMatches() {
        start()
        waitForScreen(R.id.tabbarFragment)
        compose.onNodeWithText("Matches").performClick()
    }

    /** Ann and Bo, who both said yes to the dinner, on the Matches tab. */
    private fun openTheirMatches() {
        couple()
        voteAs(BO, "dn1", YES)
        voteAs(ANN, "dn1", YES)
        openMatches()
        waitForText(DINNER)
    }

    /**
     * The details screen is expected after the click, so the idea must already be listed on the
     * tab.
     */
    private fun openMatch(idea: String) {
        waitForText(idea)
        compose.onNodeWithText(idea).performClick()
        waitForScreen(R.id.matchesDetailListFragment)
    }

    /**
     * The getter looks the view up on each access, so it follows whichever details screen is
     * current.
     */
    private val pager get() = view<ViewPager2>(R.id.pager)

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView, its first child. A position that is not
     * laid out yet gives null, and the !! then fails the test.
     */
    private fun page(position: Int): View = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The type is reified so that its simple class name can serve as the fragment tag. The lookup
     * repeats after the wait, and the cast fails if no such sheet is showing.
     */
    private inline fun <reified T : DialogFragment> sheet(): T {
        val manager = activity.supportFragmentManager
        waitFor("the sheet") { (manager.findFragmentByTag(T::class.java.simpleName) as T?)?.dialog?.isShowing == true }
        return manager.findFragmentByTag(T::class.java.simpleName) as T
    }

    /**
     * Formats with the activity's medium date format, so expected strings follow the same locale
     * as the screen.
     */
    private fun day(millis: Long) = DateFormat.getMediumDateFormat(activity).format(Date(millis))

    /**
     * Both dinner answers are positive, so it is a match; Ann's NO keeps the walk off the list.
     */
    @Test fun theMatchesTabListsTheMatchesWithBothAnswersAndTalksOneOver() {
        couple()
        voteAs(BO, "dn1", YES)
        voteAs(ANN, "dn1", MAYBE)
        voteAs(BO, "ad1", YES)
        voteAs(ANN, "ad1", NO)
        openMatches()
        waitForText(DINNER)
        compose.onNodeWithText("You: MAYBE · Bo: YES").assertExists()
        compose.onNodeWithText("Matched on ${day(System.currentTimeMillis())}").assertExists()
        assertEquals(0, compose.onAllNodes(hasText("Take a night walk in a new neighbourhood")).fetchSemanticsNodes().size)

        compose.onNodeWithText("Talk it over").performClick()
        val chat = sheet<ChatSheet>()
        // The sheet title uses the partner as passed here, which is the BO email constant.
        assertEquals("Talk it over with $BO", chat.dialog!!.findViewById<TextView>(R.id.partner).text.toString())
        chat.dismiss()
        openMatch(DINNER)
    }

    @Test fun theDetailsPageThroughTheMatchesFromTheChosenOne() {
        couple()
        voteAs(BO, "dn1", YES)
        voteAs(ANN, "dn1", YES)
        // The short sleep gives the walk a later match time than the dinner, so the newest-first
        // order is fixed.
        Thread.sleep(5)
        voteAs(BO, "ad1", MAYBE)
        voteAs(ANN, "ad1", YES)
        openMatches()
        // Newest first: the walk, then the dinner
        openMatch(DINNER)
        // The dinner is older, so with two matches it opens at index 1 and the toolbar reads
        // "Match 2 of 2".
        waitFor("the pages") { pager.adapter?.itemCount == 2 && pager.currentItem == 1 }
        assertEquals("Match 2 of 2", view<Toolbar>(R.id.toolbar).title)
        assertEquals(DINNER, page(1).findViewById<TextView>(R.id.idea).text.toString())
        assertEquals("You: YES · Bo: YES", page(1).findViewById<TextView>(R.id.answers).text.toString())
        // The title changes after the page switch, not at once, hence the wait.
        pager.currentItem = 0
        waitFor("the first page") { view<Toolbar>(R.id.toolbar).title == "Match 1 of 2" }
        assertEquals("You: YES · Bo: MAYBE", page(0).findViewById<TextView>(R.id.answers).text.toString())
        clickUp(R.id.toolbar)
        waitForScreen(R.id.tabbarFragment)
    }

    @Test fun withNoMatchesTheEmptyScreenGreetsTheUserOnceAndExploreLeadsToTheIdeas() {
        couple()
        openMatches()
        waitForScreen(R.id.emptyMatchesFragment)
        assertEquals("Keep voting, Ann: the ideas you both like show up here.", view<TextView>(R.id.expectText).text.toString())
        // Going up from the empty screen lands on the tab bar, which then shows "No matches yet"
        // in place instead of reopening the empty screen.
        clickUp(R.id.toolbar)
        waitForScreen(R.id.tabbarFragment)
        waitForText("No matches yet")
        assertEquals(R.id.tabbarFragment, nav.currentDestination?.id)

        // Leaving the tab and coming back opens the empty screen again.
        compose.onNodeWithText("Profile").performClick()
        compose.onNodeWithText("Matches").performClick()
        waitForScreen(R.id.emptyMatchesFragment)
        click(R.id.explore)
        waitForScreen(R.id.tabbarFragment)
        waitFor("the dashboard") { activity.findViewById<RecyclerView>(R.id.categories) != null }
        // Explore must return to the existing tab bar rather than push a second copy onto the back
        // stack.
        assertEquals(1, nav.currentBackStack.value.count { it.destination.id == R.id.tabbarFragment })
    }

    @Test fun aPickedMoodGoesToTheBackendBesideThePartnersAndTheSameMoodMatches() {
        val ann = couple()
        // Bo's mood exists before Ann starts, so the screen can show it straight away.
        asAccount(BO) { setMood(mapOf("mood" to "romantic")) }
        // Ann is signed in before start(), so the app shows her side.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        start()
        waitForScreen(R.id.tabbarFragment)
        nav.navigate(R.id.moodFragment)
        waitForText("Bo Berg feels romantic today")
        compose.onNodeWithText("Playful").performClick()
        waitForText("You feel playful today")
        // The backend keeps a pair per user, whose first part is the mood string.
        assertEquals("playful", backend.moods[ann]!!.first)
        // While the moods differ, the "same" message is absent; picking Romantic to match Bo makes
        // it appear.
        assertEquals(0, compose.onAllNodes(hasText("You feel the same today!")).fetchSemanticsNodes().size)
        compose.onNodeWithText("Romantic").performClick()
        waitForText("You feel the same today!")
    }

    @Test fun aDateTappedForAMatchIsScheduledWithTheBackend() {
        openTheirMatches()
        openMatch(DINNER)
        waitFor("the page") { pager.adapter?.itemCount == 1 }
        page(0).findViewById<View>(R.id.scheduleDate).performClick()
        waitForScreen(R.id.scheduleDateFragment)
        // Tomorrow's local midnight in epoch milliseconds. The test expects the backend to store
        // exactly this value, and day() renders it as the label to tap.
        val tomorrow = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        waitForText(day(tomorrow))
        compose.onNodeWithText(day(tomorrow)).performClick()
        waitForText("Your date is set for ${day(tomorrow)}")
        // single() twice asserts that exactly one date was stored, under exactly one key.
        val date = backend.dates.values.single().single()
        assertEquals(tomorrow, date.getLong("timestamp"))
        assertEquals("dn1", date.getJSONObject("match").getString("idea_id"))

        // Back on the details, the match shows once
        activity.onBackPressedDispatcher.onBackPressed()
        waitForScreen(R.id.matchesDetailListFragment)
        waitFor("the match's page") { view<Toolbar>(R.id.toolbar).title == "Match 1 of 1" }
        // Returning from scheduling must not add a second page for the same match.
        assertEquals(1, pager.adapter!!.itemCount)
    }

    /**
     * No couple is made, so both the match list and the partner's mood are empty.
     */
    @Test fun withoutAPartnerThereAreNoMatchesAndNoPartnersMood() {
        account(ANN, "Ann Lee")
        openMatches()
        waitForScreen(R.id.emptyMatchesFragment)
        nav.navigate(R.id.moodFragment)
        waitForText("Invite your partner to see their mood")
    }

    @Test fun aRefusedSessionFailsTheDetailsWithItsMessageAndLeadsTheTabToTheSignIn() {
        openTheirMatches()
        // Signing out after the votes makes the details request fail with a 401. The test expects
        // that message in a toast and no pages.
        FirebaseAuth.getInstance().signOut()
        openMatch(DINNER)
        waitFor("the message") { ShadowToast.getTextOfLatestToast() == "HTTP 401 Unauthorized" }
        assertEquals(0, pager.adapter!!.itemCount)
        clickUp(R.id.toolbar)
        waitForScreen(R.id.tabbarFragment)

        compose.onNodeWithText("Profile").performClick()
        compose.onNodeWithText("Matches").performClick()
        // The tab is reopened after the failure, and this time it shows the sign-in sheet.
        sheet<AuthSheet>().dialog!!.findViewById<View>(R.id.signIn).performClick()
        waitForScreen(R.id.socialLoginFragment)
    }

    @Test fun aBackendThatCannotBeReachedIsToldToTheUser() {
        account(ANN, "Ann Lee")
        start()
        waitForScreen(R.id.tabbarFragment)
        waitFor("the dashboard") { activity.findViewById<RecyclerView>(R.id.categories) != null }
        // The backend is closed only after the dashboard has loaded, so that only the Matches
        // request cannot connect.
        backend.close()
        compose.onNodeWithText("Matches").performClick()
        waitFor("the message") { ShadowToast.getTextOfLatestToast() == "Couplet can't be reached. Check your internet connection." }
        waitForText("Retry")
    }

    private companion object {
        const val ANN = "ann.matches@example.com"
        const val BO = "bo.matches@example.com"
        const val DINNER = "Cook a three-course dinner together"
    }
}
