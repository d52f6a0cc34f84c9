/*
 * Exercises the Ideas tab of HomeActivity end to end on a 411x900dp screen. It covers the category
 * dashboard, voting through the idea pager, notes sent with a vote, premium categories, matches
 * and their overlay, the empty list, custom ideas, ratings, the history and the error screen. Each
 * test seeds accounts in the BackendServer through HomeTesting, often pairing Ann with Bo and
 * voting as Bo through the ApiService, then signs Ann back in and drives the app. Results are read
 * from the backend's votes, ratings and users maps, from the intents the activity starts, and from
 * the pager's current item.
 */
package com.ralvovio.couplet.ui

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.UserResponse
import com.ralvovio.couplet.ui.match.OverlayMatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Ideas tab: Ann (signed in, in the app) and her partner Bo (calling the backend through the app's ApiService). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class IdeasTest : HomeTesting() {
    /** Ann and Bo, paired by Bo's invite code; Ann is signed in. */
    private fun couple(): String = couple(ANN, BO)

    /**
     * Waits for the tab bar, then for at least four rows in the list; for a free account, it also
     * waits until row 0 is a TextView.
     */
    private fun startOnTheDashboard() {
        start()
        waitForScreen(R.id.tabbarFragment)
        waitFor("the categories") { (activity.findViewById<RecyclerView>(R.id.categories)?.adapter?.itemCount ?: 0) >= 4 }
        // A free account's count of free ideas, above the categories, comes with its own request, which may answer later
        if (!backend.users.getValue(FirebaseAuth.getInstance().currentUser!!.uid).optBoolean("is_premium"))
            waitFor("the free ideas left") { view<RecyclerView>(R.id.categories).getChildAt(0) is TextView }
    }

    /**
     * Searches only the RecyclerView's attached children, so a category scrolled out of view gives
     * null; the nullable cast turns a missing list into null too.
     */
    private fun categoryView(title: String): View? = (activity.findViewById<RecyclerView>(R.id.categories) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
    }

    /**
     * Polls first, because the rows can be bound after the screen has appeared.
     */
    private fun openCategory(title: String, screen: Int = R.id.ideaListFragment) {
        waitFor(title) { categoryView(title) != null }
        categoryView(title)!!.performClick()
        waitForScreen(screen)
    }

    private val pager get() = view<ViewPager2>(R.id.ideaPager)

    /** Taps an answer and waits until the vote has come back. */
    private fun answer(button: Int) {
        click(button)
        // The vote counts as done once the loading container is no longer visible or has left the
        // layout.
        waitFor("the vote") { (activity.findViewById<View>(R.id.loadingContainer) as View?)?.visibility != View.VISIBLE }
    }

    /**
     * Reduces the backend's votes for one uid to a map from idea id to response; a uid with no
     * votes gives an empty map.
     */
    private fun votes(uid: String) = backend.votes[uid].orEmpty().mapValues { it.value.response }

    @Test fun tabBarShowsTheDashboardAndTheCardsTabThatTheRemoteFlagTurnsOn() {
        account(ANN, "Ann Lee")
        startOnTheDashboard()
        val greeting = view<TextView>(R.id.toCouplet).text
        assertEquals("Hi Ann, welcome to Couplet", greeting.toString())
        // single requires exactly one color span in the greeting, and that span must cover just
        // the first name.
        val span = (greeting as Spanned).getSpans(0, greeting.length, ForegroundColorSpan::class.java).single()
        assertEquals("Ann", greeting.substring(greeting.getSpanStart(span), greeting.getSpanEnd(span)))
        // Row 0 of the list holds the free-ideas count, which is 20 for a new free account.
        assertEquals("20 free ideas left", (view<RecyclerView>(R.id.categories).getChildAt(0) as TextView).text.toString())
        val spicy = categoryView("Spicy secrets")!!
        // A free account sees the premium badge on a premium category.
        assertEquals(View.VISIBLE, spicy.findViewById<View>(R.id.premium).visibility)
        // With no custom ideas yet, the new-ideas mark stays hidden.
        assertEquals(View.GONE, categoryView("Your own ideas")!!.findViewById<View>(R.id.newIdeas).visibility)

        compose.onNodeWithText("Cards").performClick()
        // The Cards tab is a Compose destination; a first card's text shows that it has loaded.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("What made you fall for me?")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ideas").performClick()
        waitFor("the dashboard again") { categoryView("Spicy secrets") != null }
    }

    @Test fun shuffleCardsShufflesTheChosenDeck() {
        account(ANN, "Ann Lee")
        startOnTheDashboard()
        compose.onNodeWithText("Cards").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Shuffle Just for fun")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Shuffle Just for fun").performClick()
        // After one shuffle, the deck reports 3 cards.
        compose.onNodeWithText("3 cards").assertExists()
        // Twenty shuffles record which of the three cards ends on top; single fails when none or
        // more than one is showing.
        val tops = (1..20).map {
            compose.onNodeWithText("Shuffle Just for fun").performClick()
            listOf("Which film should we quote forever?", "What is our couple superpower?", "Which song is ours?")
                .single { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        }
        // If each shuffle put any of the 3 cards on top with equal chance, all 20 tops would match
        // with a chance of (1/3)^19, under one in a billion.
        assertTrue("the top card changes", tops.toSet().size > 1)
    }

    /**
     * A shorter screen than the class default, so that the list can scroll.
     */
    @Config(qualifiers = "w411dp-h400dp")
    @Test fun dashboardScrollsToTopAndOpensThePreviousIdeas() {
        account(ANN, "Ann Lee")
        startOnTheDashboard()
        val list = view<RecyclerView>(R.id.categories)
        assertEquals(View.INVISIBLE, view<View>(R.id.scrollToTopButton).visibility)
        list.scrollBy(0, 100)
        waitFor("the scroll-to-top button") { view<View>(R.id.scrollToTopButton).visibility == View.VISIBLE }
        click(R.id.scrollToTopButton)
        // Both must hold: the list is back at its top and the button is hidden again.
        waitFor("the top") { !list.canScrollVertically(-1) && view<View>(R.id.scrollToTopButton).visibility == View.INVISIBLE }
        click(R.id.browsePreviousIdeas)
        waitForScreen(R.id.previousIdeasFragment)
    }

    @Test fun votingSendsEachAnswerMovesOnShowsTheReminderOnceAndEndsOnTheEmptyList() {
        val ann = account(ANN, "Ann Lee")
        startOnTheDashboard()
        openCategory("Date night at home")
        assertEquals("Date night at home", view<TextView>(R.id.title).text.toString())
        // Six answers; before each one, the reminder must still be hidden, and after it the pager
        // must have moved one item ahead.
        val answers = listOf(R.id.noButton, R.id.yesButton, R.id.maybeButton, R.id.yesButton, R.id.yesButton, R.id.noButton)
        answers.forEachIndexed { index, button ->
            assertEquals(View.GONE, view<View>(R.id.customIdeaReminder).visibility)
            answer(button)
            assertEquals(index + 1, pager.currentItem)
        }
        assertEquals(listOf("NO", "YES", "MAYBE", "YES", "YES", "NO"), votes(ann).values.toList())
        // After the sixth vote the reminder to write a custom idea appears.
        assertEquals(View.VISIBLE, view<View>(R.id.customIdeaReminder).visibility)
        // It shows below the toolbar (the up arrow and the note switch) and above the answers
        shadowOf(Looper.getMainLooper()).idle()
        // Gives the y coordinate of a view's top edge in window coordinates.
        fun top(id: Int) = IntArray(2).also { view<View>(id).getLocationInWindow(it) }[1]
        assertTrue(top(R.id.customIdeaReminder) >= top(R.id.toolbar) + view<View>(R.id.toolbar).height)
        assertTrue(top(R.id.customIdeaReminder) + view<View>(R.id.customIdeaReminder).height <= top(R.id.noButton))
        click(R.id.customIdeaReminder)
        waitForScreen(R.id.writeCustomIdeaFragment)
        nav.popBackStack()
        waitForScreen(R.id.ideaListFragment)

        // Back on the list it is on the idea it was on; the reminder has been shown and does not come back
        assertEquals(6, pager.currentItem)
        // Two more answers use up the category's ideas, and the app moves to the empty list.
        repeat(2) { answer(R.id.maybeButton) }
        waitForScreen(R.id.emptyListFragment)
        assertEquals(listOf("NO", "YES", "MAYBE", "YES", "YES", "NO", "MAYBE", "MAYBE"), votes(ann).values.toList())
        // The reminder view may have left the layout; a missing view counts as GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.customIdeaReminder)?.visibility ?: View.GONE)
        assertEquals(ann, FirebaseAuth.getInstance().currentUser!!.uid)
    }

    @Test fun withTheToggleOnYesAndMaybeAskForANoteThatGoesWithTheVote() {
        val ann = account(ANN, "Ann Lee")
        startOnTheDashboard()
        openCategory("Small adventures")
        // With the toggle on, NO still votes straight away, while YES and MAYBE first ask for a
        // note.
        click(R.id.responseToggle)
        click(R.id.noButton)
        // Each tap answers the next idea in turn: ad1, then ad2, then ad3.
        waitFor("the NO vote") { votes(ann)["ad1"] == "NO" }
        click(R.id.yesButton)
        compose.onNodeWithText("A note for your partner").assertExists()
        compose.onNodeWithText("Your note").performTextInput("Saturday?")
        compose.onNodeWithText("Send").performClick()
        waitFor("the YES vote") { votes(ann)["ad2"] == "YES" }
        assertEquals("Saturday?", backend.votes[ann]!!["ad2"]!!.message)
        click(R.id.maybeButton)
        // Cancelling the note sends no vote, so ad3 has none.
        compose.onNodeWithText("Cancel").performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, votes(ann)["ad3"])
    }

    @Test fun aPremiumCategoryIsForPremiumAccountsOnly() {
        val ann = account(ANN, "Ann Lee")
        startOnTheDashboard()
        openCategory("Spicy secrets")
        // For a free account, tapping an answer on a premium idea sends no vote and opens the
        // premium screen.
        click(R.id.yesButton)
        assertEquals(emptyMap<String, String>(), votes(ann))
        waitForScreen(R.id.premiumFragment)
        // Closing the scenario lets the activity be started again after the account is made
        // premium.
        scenario.close()

        // Only the backend's flag changes; the same signed-in account can now vote on sp1.
        backend.users[ann]!!.put("is_premium", true)
        startOnTheDashboard()
        openCategory("Spicy secrets")
        answer(R.id.yesButton)
        assertEquals(mapOf("sp1" to "YES"), votes(ann))
    }

    @Test fun answersOfBothPartnersMakeAMatchWithTheMessageForTheirPair() {
        couple()
        val partnerAnswers = listOf(UserResponse.YES, UserResponse.MAYBE, UserResponse.YES, UserResponse.MAYBE, UserResponse.YES, UserResponse.NO)
        // Bo votes on dn1 to dn6 first; asAccount left Bo signed in, so Ann signs back in next.
        partnerAnswers.forEachIndexed { index, response -> voteAs(BO, "dn${index + 1}", response) }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        startOnTheDashboard()
        openCategory("Date night at home")
        val app = shadowOf(activity)
        // In order, Ann and Bo give YES/YES, YES/MAYBE, MAYBE/YES, MAYBE/MAYBE, NO/YES and YES/NO;
        // the last two pairs contain a NO, start no activity, and so give null.
        val messages = listOf(R.id.yesButton, R.id.yesButton, R.id.maybeButton, R.id.maybeButton, R.id.noButton, R.id.yesButton).map {
            answer(it)
            // nextStartedActivity removes the intent it returns, so each answer sees only the
            // activity it started itself, or null.
            app.nextStartedActivity?.getStringExtra("NOTIFICATION_MESSAGE")
        }
        assertEquals(listOf("You both said yes!", "You said yes, your partner said maybe.", "You said maybe, your partner said yes.",
            "You both said maybe.", null, null), messages)
        assertEquals(6, pager.currentItem)
    }

    @Test fun theMatchOverlayShowsTheMessageAndTheIdeaAndCloses() {
        couple()
        voteAs(BO, "dn1", UserResponse.YES)
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        startOnTheDashboard()
        openCategory("Date night at home")
        answer(R.id.yesButton)
        // Robolectric records the started intent without opening the activity, so the overlay is
        // launched from that intent here.
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(OverlayMatchActivity::class.java.name, intent.component?.className)
        ActivityScenario.launch<OverlayMatchActivity>(intent).use { overlay ->
            overlay.onActivity {
                assertEquals("You both said yes!", it.findViewById<TextView>(R.id.message).text.toString())
                assertEquals("Cook a three-course dinner together", it.findViewById<TextView>(R.id.idea).text.toString())
                it.findViewById<View>(R.id.close).performClick()
                assertTrue(it.isFinishing)
            }
        }
        // After the one answer, the pager is on item 1.
        assertEquals(1, pager.currentItem)
    }

    @Test fun theEmptyListAsksAgainAndGoesBackWhenNewIdeasCome() {
        couple()
        startOnTheDashboard()
        // With no custom ideas yet, this category opens on the empty list instead of the pager.
        openCategory("Your own ideas", R.id.emptyListFragment)
        click(R.id.retry)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A retry with nothing new stays on the empty list.
        assertEquals(R.id.emptyListFragment, nav.currentDestination?.id)
        // Bo adds an idea, which leaves Bo signed in; Ann signs back in before retrying.
        asAccount(BO) { addCustomIdea(mapOf("description" to "Dinner on the roof")) }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        click(R.id.retry)
        waitForScreen(R.id.tabbarFragment)
        // The new idea brings back the dashboard, where the category shows its new-ideas mark.
        waitFor("the new idea") { categoryView("Your own ideas")?.findViewById<View>(R.id.newIdeas)?.visibility == View.VISIBLE }
    }

    @Test fun aCustomIdeaIsSavedForBothPartners() {
        couple()
        startOnTheDashboard()
        nav.navigate(R.id.writeCustomIdeaFragment)
        waitForScreen(R.id.writeCustomIdeaFragment)
        compose.onNodeWithText("Describe the idea").performTextInput("Breakfast in bed")
        compose.onNodeWithText("Save").performClick()
        waitForScreen(R.id.tabbarFragment)
        openCategory("Your own ideas")
        // Reading the categories as Bo shows that the idea is shared: the custom category holds
        // only the one Ann saved.
        val custom = asAccount(BO) { getCategories() }.categoriesIdeas.single { it.id == "custom" }
        assertEquals(listOf("Breakfast in bed"), custom.ideas.map { it.description })
    }

    @Test fun rateTheIdeaSendsTheRatingAndGoesBack() {
        val ann = account(ANN, "Ann Lee")
        startOnTheDashboard()
        openCategory("Small adventures")
        click(R.id.rateTheIdea)
        waitForScreen(R.id.rateTheDareIdeaFragment)
        assertEquals("\"Take a night walk in a new neighbourhood\"", view<TextView>(R.id.dareidea).text.toString())
        click(R.id.like)
        waitForScreen(R.id.ideaListFragment)
        // The backend keeps ratings per uid, as a map from idea id to rating.
        assertEquals(mapOf("ad1" to "like"), backend.ratings[ann])
    }

    @Test fun historyShowsTheAnswersAndMatchesAndRetriesAFailedLoad() {
        couple()
        // Both partners said YES to dn1, which makes a match; Ann's NO on ad1 is an answer with no
        // match.
        voteAs(BO, "dn1", UserResponse.YES)
        voteAs(ANN, "dn1", UserResponse.YES)
        voteAs(ANN, "ad1", UserResponse.NO)
        startOnTheDashboard()
        // Being signed out when the history opens makes its first load fail and show Retry.
        FirebaseAuth.getInstance().signOut()
        click(R.id.browsePreviousIdeas)
        waitForScreen(R.id.previousIdeasFragment)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Retry")).fetchSemanticsNodes().isNotEmpty() }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        compose.onNodeWithText("Retry").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("A match with Bo Berg")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Cook a three-course dinner together").assertExists()
        compose.onNodeWithText("You: NO").assertExists()
        // Opening an answered idea shows exactly one "Answered on" detail.
        compose.onNodeWithText("Take a night walk in a new neighbourhood").performClick()
        compose.onAllNodes(hasText("Answered on", substring = true)).fetchSemanticsNodes().single()
        compose.onNodeWithContentDescription("Back").performClick()
        waitForScreen(R.id.tabbarFragment)
    }

    @Test fun aFailedLoadShowsTheErrorScreenWhoseBackAndRetryGoBack() {
        account(ANN, "Ann Lee")
        startOnTheDashboard()
        // Moving the lifecycle down to STARTED and back to RESUMED while signed out ends on the
        // error screen, which shows the HTTP 401 text.
        FirebaseAuth.getInstance().signOut()
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForScreen(R.id.errorFragment)
        assertEquals("HTTP 401 Unauthorized", view<TextView>(R.id.message).text.toString())
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        // The error screen's toolbar has the id back; its up button returns to the tab bar.
        clickUp(R.id.back)
        waitForScreen(R.id.tabbarFragment)

        // The same failure a second time, left through retry this time.
        FirebaseAuth.getInstance().signOut()
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForScreen(R.id.errorFragment)
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        click(R.id.retry)
        waitForScreen(R.id.tabbarFragment)
        waitFor("the categories") { categoryView("Spicy secrets") != null }
    }

    /**
     * Emails used only by this class, so its accounts do not clash with those of other tests.
     */
    private companion object {
        const val ANN = "ann.ideas@example.com"
        const val BO = "bo.ideas@example.com"
    }
}
