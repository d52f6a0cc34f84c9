/*
 * Robolectric tests of pairing by invite. Accounts come from person; the other partner's invites
 * are created, opened, accepted, declined or cancelled through asAccount calls to ApiService. The
 * app is then driven either by navigating to a screen with its Safe Args bundle or by launching
 * HomeActivity with an invite link. Results are read from backend.invites, whose status strings
 * are open, accepted, declined and cancelled, and from backend.partners, keyed by user id.
 * Robolectric only records started activities, so screens such as the share modal or
 * AcceptedInviteActivity are launched separately from the recorded intent.
 */
package com.ralvovio.couplet.ui

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.api.ApiService
import com.ralvovio.couplet.data.apimodels.InviteResponse
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.notifications.AppLifecycleObserver
import com.ralvovio.couplet.ui.acceptedInvite.AcceptedInviteActivity
import com.ralvovio.couplet.ui.home.HomeActivity
import com.ralvovio.couplet.ui.invite.InviteSharedActivity
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import partner.PartnerArgs
import pendinginvite.PendingInviteArgs
import receivedscreen.ReceivedInvitationArgs
import sentinvite.SentInviteFragmentArgs

/** Pairing by invite: Ann in the app, Bo and Cy calling the backend through the app's own ApiService. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class PairingTest : HomeTesting() {
    /** A signed-in account with a name, as the backend knows it. */
    private fun person(email: String, name: String) = User(account(email, name), email, name)

    /** Bo's invite, made on the backend; Ann is the account signed in afterwards. */
    private fun bosInvite(): InviteResponse {
        // The invite's inviter is Bo. The response's token, id and link are what the tests later
        // open, answer or look up.
        person(BO, "Bo Berg")
        val invite = asAccount(BO) { createInvite() }
        person(ANN, "Ann Lee")
        return invite
    }

    /**
     * Converts the backend response into the model the screens take as arguments, turning the
     * epoch timestamp into a Date; the last argument is always false here.
     */
    private fun InviteResponse.toModel() = InviteModel(inviterId, inviteeId, inviterName, id, Date(timestamp), false)

    private fun startOnTheTabBar() {
        start()
        waitForScreen(R.id.tabbarFragment)
    }

    /** Opens an invite link as the system would: HomeActivity with the link's VIEW intent. */
    private fun open(link: String) {
        // The explicit component plus the link as data mimics a tapped link. Waiting for
        // invitedFragment means only invite links fit here.
        scenario = ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link), ApplicationProvider.getApplicationContext(), HomeActivity::class.java))
        scenario.onActivity { activity = it }
        waitForScreen(R.id.invitedFragment)
    }

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Returns the text under the first ForegroundColorSpan, for example "Bo Berg" from "Bo Berg
     * wants to pair with you on Couplet.". It throws if the text is not Spanned or has no such
     * span.
     */
    private fun highlighted(id: Int): String {
        val text = view<TextView>(id).text as Spanned
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).first()
        return text.substring(text.getSpanStart(span), text.getSpanEnd(span))
    }

    private fun waitForText(text: String) = waitFor(text) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Null when the user has no partner, which the refusal tests assert.
     */
    private fun partnerOf(user: User) = backend.partners[user.userId]

    @Test fun sharingAnInviteSendsTheBackendsLinkThenSaysTheInviteIsSent() {
        val ann = person(ANN, "Ann Lee")
        startOnTheTabBar()
        nav.navigate(R.id.partnerFragment, PartnerArgs(ann).toBundle())
        waitForScreen(R.id.partnerFragment)
        assertEquals("Ann, send your partner a link: once they accept it, you answer ideas together.", text(R.id.subtitle))
        assertEquals("partner", highlighted(R.id.title))

        click(R.id.shareButton)
        // Waits for both the invite being stored and an activity being started, since the share
        // follows the backend call.
        waitFor("the share sheet") { backend.invites.isNotEmpty() && shadowOf(activity).peekNextStartedActivity() != null }
        val invite = backend.invites.values.single()
        assertEquals(ann.userId, invite.inviter)
        // The share sheet opens over the modal
        val (chooser, modal) = List(2) { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(InviteSharedActivity::class.java.name, modal.component?.className)
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link carries the token in the path and the inviter's id and URL-encoded name as
        // query parameters ("Ann Lee" becomes "Ann%20Lee").
        assertTrue(link, link.startsWith("couplet://invite/${invite.token}?userId=${ann.userId}&partnerName=Ann%20Lee"))

        ActivityScenario.launch<InviteSharedActivity>(modal).use { shared ->
            shared.onActivity {
                assertEquals("Invite sent", it.findViewById<TextView>(R.id.title).text.toString())
                it.findViewById<View>(R.id.close).performClick()
                assertTrue(it.isFinishing)
            }
        }
    }

    @Test fun theSentInviteSharesItsTokenAgainAndIsWithdrawn() {
        val ann = person(ANN, "Ann Lee")
        val invite = asAccount(ANN) { createInvite() }
        // A later invite, which the screen does not show
        asAccount(ANN) { createInvite() }
        startOnTheTabBar()
        nav.navigate(R.id.sentInviteFragment, SentInviteFragmentArgs(InviteModel(ann.userId, null, "Ann Lee", invite.id, Date(), false)).toBundle())
        waitForScreen(R.id.sentInviteFragment)
        // The model's Date() is now, which gives "0 minutes ago".
        assertEquals("Sent 0 minutes ago", text(R.id.date))
        // The share button becomes visible only once the token has loaded; sharing earlier would
        // send nothing.
        waitFor("the token") { view<View>(R.id.shareButton).visibility == View.VISIBLE }
        click(R.id.shareButton)
        // Sharing again sends the bare token, not the full link.
        assertEquals(invite.token, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        click(R.id.cancelButton)
        waitForScreen(R.id.tabbarFragment)
        assertEquals("cancelled", backend.invites.getValue(invite.id).status)
    }

    @Test fun theInviteLinkShowsTheInviterAndTheNoteAndAcceptingPairsBoth() {
        val invite = bosInvite()
        // An extra message parameter on the link is URL-decoded and shown as the note.
        open(invite.link + "&message=See%20you%20there")
        assertEquals("Bo Berg wants to pair with you on Couplet.", text(R.id.invitedBy))
        assertEquals("Bo Berg", highlighted(R.id.invitedBy))
        assertEquals("See you there", text(R.id.note))

        click(R.id.primaryButton)
        waitForScreen(R.id.tabbarFragment)
        // Partners are keyed by the Firebase uid of the signed-in account, here Ann's.
        assertEquals(invite.inviterId, backend.partners[FirebaseAuth.getInstance().currentUser!!.uid])
        assertEquals("accepted", backend.invites.getValue(invite.id).status)
    }

    /** Bo's invite, opened by Ann: "connect your partner" shows it, and Accept there shows the safety warning. */
    private fun acceptOnConnectYourPartner(): InviteResponse {
        val invite = bosInvite()
        // Ann opens the invite on the backend first, so "connect your partner" has it to show.
        asAccount(ANN) { openInvite(invite.token) }
        startOnTheTabBar()
        nav.navigate(R.id.registerPartnerFragment)
        waitForText("Bo Berg invited you")
        compose.onNodeWithText("Accept").performClick()
        waitForScreen(R.id.safetyWarningFragment)
        return invite
    }

    @Test fun connectYourPartnerShowsTheOpenedInviteAndAcceptsItPastTheSafetyWarning() {
        val invite = acceptOnConnectYourPartner()
        // Continuing past the warning answers the invite, which the checks below confirm.
        click(R.id.wannachance)

        waitForScreen(R.id.acceptedInviteFragment)
        assertEquals("Ann, you and Bo Berg are partners now.", text(R.id.tvInfo))
        assertEquals("Ann", highlighted(R.id.tvInfo))
        assertEquals(invite.inviterId, partnerOf(person(ANN, "Ann Lee")))
        click(R.id.btnGetStarted)
        waitForScreen(R.id.nameAndGenderFragment)
    }

    @Test fun theSafetyWarningsUnderstandStaysWithTheInviteUnanswered() {
        val invite = acceptOnConnectYourPartner()
        assertEquals("you should not", highlighted(R.id.title))
        // "Understand" leaves the warning without answering: the invite stays open and Ann has no
        // partner.
        click(R.id.understand)
        waitForScreen(R.id.registerPartnerFragment)
        waitForText("Bo Berg invited you")
        assertEquals("open", backend.invites.getValue(invite.id).status)
        assertNull(partnerOf(person(ANN, "Ann Lee")))
    }

    @Test fun aReceivedInvitationFromTheListIsAccepted() {
        val invite = bosInvite()
        asAccount(ANN) { openInvite(invite.token) }
        // The same invite, as it appears in Ann's received list, is what the screen gets as its
        // argument.
        val received = asAccount(ANN) { getInvites() }.received.single()
        startOnTheTabBar()
        nav.navigate(R.id.receivedInvitationFragment, ReceivedInvitationArgs(received.toModel()).toBundle())
        waitForText("Bo Berg invited you")
        compose.onNodeWithText("Accept").performClick()
        waitForScreen(R.id.tabbarFragment)
        assertEquals(invite.inviterId, partnerOf(person(ANN, "Ann Lee")))
    }

    @Test fun aPendingInviteShowsItsSenderAndIsApproved() {
        val invite = bosInvite()
        val ann = person(ANN, "Ann Lee")
        asAccount(ANN) { openInvite(invite.token) }
        startOnTheTabBar()
        nav.navigate(R.id.pendingInviteFragment, PendingInviteArgs(invite.toModel(), ann).toBundle())
        waitForScreen(R.id.pendingInviteFragment)
        assertEquals("Ann, you have an invite", text(R.id.title))
        assertEquals("Bo Berg", text(R.id.senderName))
        assertTrue(text(R.id.date).startsWith("Sent on "))
        click(R.id.approveBtn)
        waitForScreen(R.id.tabbarFragment)
        assertEquals(invite.inviterId, partnerOf(ann))
    }

    /** Ann's invite, answered by Bo; Ann is signed in again. */
    private fun annsInviteAnsweredByBo(answer: suspend ApiService.(String) -> Any): InviteResponse {
        person(BO, "Bo Berg")
        person(ANN, "Ann Lee")
        val invite = asAccount(ANN) { createInvite() }
        asAccount(BO) { answer(invite.token) }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        return invite
    }

    @Test fun theInviterLearnsThatTheInviteWasAcceptedAndGetStartedClosesTheScreen() {
        annsInviteAnsweredByBo { acceptInvite(it) }
        startOnTheTabBar()
        // With the invite accepted, starting the app launches AcceptedInviteActivity on its own.
        waitFor("the accepted invite") { shadowOf(activity).peekNextStartedActivity() != null }
        val accepted = shadowOf(activity).nextStartedActivity
        assertEquals(AcceptedInviteActivity::class.java.name, accepted.component?.className)
        // Get started and the toolbar's up both close the screen, which shows its fragment once across starts
        for (close in listOf<(AcceptedInviteActivity) -> Unit>({ it.findViewById<View>(R.id.btnGetStarted).performClick() }, ::clickUp)) {
            ActivityScenario.launch<AcceptedInviteActivity>(accepted).use { screen ->
                shadowOf(android.os.Looper.getMainLooper()).idle()
                var shown: Any? = null
                screen.onActivity { shown = it.supportFragmentManager.findFragmentById(R.id.container) }
                // Stopping and resuming the activity must keep the same fragment instance; the
                // identity check below fails if it was added again.
                screen.moveToState(androidx.lifecycle.Lifecycle.State.CREATED).moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
                screen.onActivity {
                    assertTrue(shown === it.supportFragmentManager.findFragmentById(R.id.container))
                    assertEquals("Bo accepted your invite, you are partners now.", it.findViewById<TextView>(R.id.title).text.toString())
                    close(it)
                    assertTrue(it.isFinishing)
                }
            }
        }
    }

    /**
     * The toolbar's up button has no id here, so it is found as the toolbar's first ImageButton
     * child; first throws if there is none.
     */
    private fun clickUp(activity: AcceptedInviteActivity) {
        val bar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
    }

    @Test fun inTheGraphTheAcceptedInviteGoesToHomeActivity() {
        person(ANN, "Ann Lee")
        startOnTheTabBar()
        // The argument text supplies the message this screen shows.
        nav.navigate(R.id.partnerAcceptedInviteFragment, android.os.Bundle().apply { putString("pair_info", "Bo, your partner, accepted") })
        waitForScreen(R.id.partnerAcceptedInviteFragment)
        assertEquals("partner", highlighted(R.id.title))
        click(R.id.btnGetStarted)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // Get started hands over to HomeActivity, flagged with the "paired" extra set to true.
        assertTrue(home.getBooleanExtra("paired", false))
    }

    @Test fun theInviterLearnsOfADeclinedInviteAndDismissGoesBackToTheTabBar() {
        val invite = annsInviteAnsweredByBo { declineInvite(it) }
        start()
        // Bo's decline makes the app open the rejected screen at start instead of the tab bar.
        waitForScreen(R.id.rejectedInviteFragment)
        assertEquals("Bo declined your invite, Ann Lee.", text(R.id.WillOpenCouplet))
        assertEquals("Bo", highlighted(R.id.WillOpenCouplet))
        click(R.id.dismiss)
        waitForScreen(R.id.tabbarFragment)
        assertEquals("declined", backend.invites.getValue(invite.id).status)
    }

    @Test fun theProgramKnowsWhetherItIsInFront() {
        // The observer is the one registered in Koin, whose started flag follows the app being in
        // front.
        val observer = GlobalContext.get().get<AppLifecycleObserver>()
        // Android creates the manifest's providers before the app, Robolectric on first use: the one that starts
        // the process lifecycle is created here as it would be
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ralvovio.couplet.androidx-startup")
        person(ANN, "Ann Lee")
        startOnTheTabBar()
        assertTrue(observer.started)
        scenario.close()
        // The process lifecycle reports the stop only after a short delay, so the looper is
        // advanced by a second before checking.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(observer.started)
        assertEquals(androidx.lifecycle.Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
    }

    @Test fun anAnsweredOrWithdrawnInviteCantBeAnsweredAgain() {
        val declined = bosInvite()
        open(declined.link)
        // The secondary button declines. Opening the same link again must then only report that
        // the invite was declined.
        click(R.id.secondaryButton)
        waitFor("the decline") { backend.invites.getValue(declined.id).status == "declined" }
        scenario.close()
        open(declined.link)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "This invite was declined already" }

        val withdrawn = asAccount(BO) { createInvite() }
        asAccount(BO) { cancelInvite(withdrawn.id) }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        scenario.close()
        open(withdrawn.link)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "This invite was cancelled already" }
        // Accepting a cancelled invite keeps the invite screen open and pairs no one.
        click(R.id.primaryButton)
        assertEquals(R.id.invitedFragment, nav.currentDestination?.id)
        assertNull(partnerOf(person(ANN, "Ann Lee")))
    }

    @Test fun nobodyAcceptsTheirOwnInviteNorASecondPartner() {
        val ann = person(ANN, "Ann Lee")
        val own = asAccount(ANN) { createInvite() }
        open(own.link)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "You can't answer your own invite" }
        click(R.id.primaryButton)
        // Pressing accept on one's own invite only shows a second toast; no partner is set.
        waitFor("the answer") { ShadowToast.shownToastCount() == 2 }
        assertNull(partnerOf(ann))

        val bos = bosInvite()
        // Ann is paired with Bo first, so the accept below fails on the one-partner rule.
        asAccount(ANN) { acceptInvite(bos.token) }
        person(CY, "Cy Cole")
        val cys = asAccount(CY) { createInvite() }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(ANN, PASSWORD)
        scenario.close()
        open(cys.link)
        click(R.id.primaryButton)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "One of you has a partner already" }
        assertEquals(bos.inviterId, partnerOf(ann))
        // The refused accept leaves Cy's invite open and Ann still paired with Bo.
        assertEquals("open", backend.invites.getValue(cys.id).status)
    }

    private companion object {
        const val ANN = "ann.pairing@example.com"
        const val BO = "bo.pairing@example.com"
        const val CY = "cy.pairing@example.com"
    }
}
