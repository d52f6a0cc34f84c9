/*
 * Drives the premium purchase screens end to end under Robolectric: the pricing page with its plan
 * cards, FAQ and legal links, the one-time offer shown after closing it, the congratulations flow
 * after a recorded purchase, a backend failure, and the new-year and card paywalls opened by deep
 * link. Each test first calls pia() so that a free account exists both in FirebaseAuth and in the
 * backend's users map. It then reaches a screen through the helpers and checks results in two
 * places: the navigation destination and views on one side, and the backend's users, purchases,
 * votes and payment-intent maps on the other.
 */
package com.ralvovio.couplet.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.PricingValueCardBinding
import com.ralvovio.couplet.ui.home.HomeActivity
import com.ralvovio.couplet.ui.match.OverlayMatchActivity
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The purchase screens, against the billing stand-in (unpaid unless the test records a purchase) and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class PremiumTest : HomeTesting() {
    /**
     * Application context, used both to build the deep-link intent and to record purchases with
     * BillingClient.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    /** Pia, signed in with a free account. */
    private fun pia(): String {
        // The account is created before the sign-in so that signing in finds it, and currentUser
        // then yields the uid that keys every backend record for this user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(PIA, PASSWORD)
        FirebaseAuth.getInstance().signInWithEmailAndPassword(PIA, PASSWORD)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // is_premium starts false, which is the baseline that premium() reads back after each
        // purchase attempt.
        backend.users[uid] = JSONObject().put("id", uid).put("displayName", "Pia Moss").put("email", PIA).put("is_premium", false)
            .put("cloud_message_registration_token", JSONObject.NULL).put("gender", "Female")
        return uid
    }

    /**
     * Reads the flag from the backend record rather than from the UI; the !! throws if pia()
     * hasn't stored a record for this uid.
     */
    private fun premium(uid: String) = backend.users[uid]!!.getBoolean("is_premium")

    private fun startOnTheDashboard() {
        start()
        waitForScreen(R.id.tabbarFragment)
        // Fewer than four categories means the dashboard list hasn't been filled yet, so tests
        // that click into it wait for this first.
        waitFor("the categories") { (activity.findViewById<RecyclerView>(R.id.categories)?.adapter?.itemCount ?: 0) >= 4 }
    }

    private fun openPricing() {
        startOnTheDashboard()
        click(R.id.subscribeButton)
        waitForScreen(R.id.premiumFragment)
        // An empty weekly price label means the plan cards haven't been filled in yet; waiting on
        // it keeps later assertions off a half-built pricing screen.
        waitFor("the plans") { plan(R.id.weeklyOption).priceLabel.text.isNotEmpty() }
    }

    private fun startWithLink(link: String) {
        // A VIEW intent carrying the link's Uri, aimed explicitly at HomeActivity, so the app's
        // deep-link handling picks the start screen; activity is stored so that the inherited
        // helpers act on this instance.
        scenario = ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link), context, HomeActivity::class.java))
        scenario.onActivity { activity = it }
    }

    /**
     * Binds the included card layout on an existing view, giving typed access to that card's
     * price, badge and selection views.
     */
    private fun plan(id: Int) = PricingValueCardBinding.bind(view(id))

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Looks only at the rows the list has laid out, so an off-screen category returns null;
     * callers wait until it appears before clicking.
     */
    private fun categoryView(title: String): View? = (activity.findViewById<RecyclerView>(R.id.categories) as RecyclerView?)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == title }
    }

    @Test fun pricingShowsThePlansFromBillingMovesTheSelectionAndBuyingStaysUnpaid() {
        val pia = pia()
        openPricing()
        assertEquals("$4.99", plan(R.id.weeklyOption).priceLabel.text.toString())
        assertEquals("$59.99", plan(R.id.yearlyOption).priceLabel.text.toString())
        // Yearly is the preselected plan, and the legal text follows the selection: yearly renewal
        // wording here, monthly wording after the monthly card is clicked.
        assertEquals(View.VISIBLE, plan(R.id.yearlyOption).isSelected.visibility)
        assertTrue(text(R.id.legalText).contains("renews every year"))
        assertEquals(4, view<RecyclerView>(R.id.testimonials).adapter!!.itemCount)

        plan(R.id.monthlyOption).container.performClick()
        assertEquals(View.VISIBLE, plan(R.id.monthlyOption).isSelected.visibility)
        assertEquals(View.GONE, plan(R.id.yearlyOption).isSelected.visibility)
        assertTrue(text(R.id.legalText).contains("renews every month"))

        click(R.id.ctaButton)
        // A second of main-looper time lets the buy attempt run before the checks that nothing
        // changed: still on the pricing, not premium, and no purchase stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.premiumFragment, nav.currentDestination?.id)
        assertFalse(premium(pia))
        // isNullOrEmpty passes both when the user has no purchases entry and when the entry is
        // empty.
        assertTrue(backend.purchases[pia].isNullOrEmpty())
    }

    @Test fun planCardsShowTheDiscountAgainstTheWeeklyPlanAndThePricePerWeek() {
        pia()
        openPricing()
        with(plan(R.id.weeklyOption)) {
            // The weekly plan is the baseline the others are compared with, so it shows a
            // no-discount label and no badge, and its per-week line is INVISIBLE (still taking
            // space) rather than GONE.
            assertEquals(View.VISIBLE, noDiscountLabel.visibility)
            assertEquals(View.GONE, discountBadge.root.visibility)
            assertEquals(View.INVISIBLE, monthlyPrice.visibility)
        }
        val cards = listOf(R.id.monthlyOption, R.id.threeMonthsOption, R.id.yearlyOption).map { plan(it) }
        // The expected values agree with each plan's price divided into weeks and set against
        // $4.99 a week: $19.99 over 13 weeks is $1.54, and 1.54 / 4.99 is about 31%, so it saves
        // 69%; $59.99 over 52 weeks is $1.15, which saves 77%.
        assertEquals(listOf("Save 54%", "Save 69%", "Save 77%"), cards.map { it.discountBadge.discountText.text.toString() })
        assertEquals(listOf("$2.31 / week", "$1.54 / week", "$1.15 / week"), cards.map { it.monthlyPrice.text.toString() })
        assertEquals(listOf("1 month", "3 months", "12 months"), cards.map { "${it.periodCount.text} ${it.periodLabel.text}" })
        assertEquals("$19.99", cards[1].priceLabel.text.toString())
    }

    // A height where the FAQ list starts within the first screenful, so that only part of it fits there
    @Config(qualifiers = "w411dp-h1150dp")
    @Test fun theFaqOpensAndItsLinksAndTheTermsLinkOpenByIntent() {
        pia()
        openPricing()
        val faq = view<RecyclerView>(R.id.faqList)
        // The scrolled page lays out every question, the last one too
        assertEquals("Can I get a refund?", faq.getChildAt(4)?.findViewById<TextView>(R.id.question)?.text.toString())
        // The fourth question, index 3, is the cancelling one; its answer starts GONE and opens
        // when the question is clicked.
        val cancel = faq.getChildAt(3)
        assertEquals(View.GONE, cancel.findViewById<View>(R.id.answer).visibility)
        cancel.findViewById<View>(R.id.question).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The row is looked up again after the idle, so the check still holds if the list binds a
        // fresh view for it.
        assertEquals(View.VISIBLE, faq.getChildAt(3).findViewById<View>(R.id.answer).visibility)
        faq.getChildAt(3).findViewById<View>(R.id.link).performClick()
        assertEquals("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en",
            shadowOf(activity).nextStartedActivity.dataString)

        val legal = view<TextView>(R.id.legalText)
        // single() fails the test unless the legal text carries exactly one clickable span, the
        // one for the subscriptions page.
        val spans = (legal.text as Spanned).getSpans(0, legal.text.length, ClickableSpan::class.java)
        spans.single().onClick(legal)
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test fun closingThePricingLeavesItAndTheOneTimeOfferShowsOverTheAppUnpaid() {
        val pia = pia()
        openPricing()
        click(R.id.closeButton)
        waitForScreen(R.id.tabbarFragment)
        // Closing the pricing both returns to the tab bar and starts OverlayMatchActivity; the
        // captured intent is launched in its own scenario because Robolectric doesn't start it by
        // itself.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OverlayMatchActivity::class.java.name, intent.component?.className)

        ActivityScenario.launch<OverlayMatchActivity>(intent).use { overlay ->
            overlay.onActivity { offer ->
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
                assertEquals("$59.99", offer.findViewById<TextView>(R.id.originalPrice).text.toString())
                assertEquals("$29.99", offer.findViewById<TextView>(R.id.discountedPrice).text.toString())
                // The offer halves the yearly price: $59.99 becomes $29.99, shown as 50% off the
                // first year.
                assertEquals("50% off your first year", offer.findViewById<TextView>(R.id.discount).text.toString())
                assertEquals(1f, offer.findViewById<View>(R.id.closeButton).alpha)
                offer.findViewById<View>(R.id.ctaButton).performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // The offer doesn't finish after its buy button, because the purchase is never
                // completed; only the close button finishes it.
                assertFalse(offer.isFinishing)
                assertFalse(premium(pia))
                offer.findViewById<View>(R.id.closeButton).performClick()
                assertTrue(offer.isFinishing)
            }
        }
    }

    @Test fun aRecordedPurchaseMakesTheAccountPremiumCongratulatesAndOpensThePremiumCategories() {
        val pia = pia()
        startOnTheDashboard()
        waitFor("Spicy secrets") { categoryView("Spicy secrets") != null }
        categoryView("Spicy secrets")!!.performClick()
        waitForScreen(R.id.ideaListFragment)
        // For a free account, answering in a premium category ("Spicy secrets") leads to the
        // pricing instead of storing a vote.
        click(R.id.yesButton)
        waitForScreen(R.id.premiumFragment)
        waitFor("the plans") { plan(R.id.weeklyOption).priceLabel.text.isNotEmpty() }
        assertFalse(premium(pia))

        // Recording a purchase of the yearly product while the pricing is open is what moves the
        // app on to the congratulations screen and sets the backend flag.
        BillingClient.recordPurchase(context, "premium_yearly")
        waitForScreen(R.id.congratulationsFragment)
        assertTrue(premium(pia))
        // The user's purchases map holds product ids as values; exactly one entry, the yearly
        // product, is expected.
        assertEquals(listOf("premium_yearly"), backend.purchases[pia]!!.values.toList())
        assertEquals("Congratulations, Pia! You are premium now.", text(R.id.congratulationsText))

        click(R.id.continueButton)
        waitForScreen(R.id.tabbarFragment)
        waitFor("Spicy secrets") { categoryView("Spicy secrets") != null }
        categoryView("Spicy secrets")!!.performClick()
        waitForScreen(R.id.ideaListFragment)
        click(R.id.yesButton)
        // After the purchase the same yes button stores a vote and stays on the idea list instead
        // of opening the pricing again.
        waitFor("the vote") { backend.votes[pia].orEmpty().isNotEmpty() }
        assertEquals(R.id.ideaListFragment, nav.currentDestination?.id)
    }

    @Test fun aPurchaseThatTheBackendCannotTakeLeavesTheAccountFreeOnThePricing() {
        pia()
        openPricing()
        // Closing the backend before the purchase makes the app fail to store it; the test expects
        // a toast and the pricing left in place.
        backend.close()
        BillingClient.recordPurchase(context, "premium_monthly")
        waitFor("the error") { ShadowToast.getLatestToast() != null }
        assertEquals(R.id.premiumFragment, nav.currentDestination?.id)
    }

    @Test fun theNewYearOfferShowsItsPriceFromBillingAndBuyingStaysUnpaid() {
        val pia = pia()
        startWithLink("couplet://offer/new-year")
        waitForScreen(R.id.newYearOfferFragment)
        // The offer is a Compose screen, so its price is awaited through the semantics tree for up
        // to ten seconds instead of a view lookup.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("$24.99")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Buy").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
        assertEquals(R.id.newYearOfferFragment, nav.currentDestination?.id)
        assertFalse(premium(pia))
    }

    @Test fun theCardPaywallPresentsTheBackendsPaymentIntentWhichTheSheetLeavesUnpaid() {
        val pia = pia()
        startWithLink("couplet://premium/card")
        waitForScreen(R.id.stripePaywallFragment)
        compose.onNodeWithText("Pay by card").performClick()
        // Pressing pay asks the backend for exactly one payment intent for this user; the payment
        // sheet then reports a cancellation and the paywall stays open.
        waitFor("the payment intent") { backend.paymentIntents[pia].orEmpty().size == 1 }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("The payment was cancelled.")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(R.id.stripePaywallFragment, nav.currentDestination?.id)
        assertFalse(premium(pia))
    }

    private companion object {
        const val PIA = "pia.premium@example.com"
        const val PASSWORD = "pass-word"
    }
}
