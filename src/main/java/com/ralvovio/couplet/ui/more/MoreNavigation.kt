package com.ralvovio.couplet.ui.more

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.User

/** The maker's other apps (their names searched on the Play Store) and the app's website; the real links are unknown. */
const val cherryUpLinkAlgo = "https://play.google.com/store/search?q=Cherry%20Up&c=apps"
const val coupletHoroscopeLink = "https://play.google.com/store/search?q=Couplet%20Horoscope&c=apps"
const val townsOfLovePlay = "https://play.google.com/store/search?q=Towns%20of%20Love&c=apps"
const val coupletWebPageLink = "https://couplet.example/"

/** The key under which a screen popped back to the More screen leaves its result. */
const val MORE_RESULT = "more_result"

/** The program's destinations that the More screen leads to: a nav-graph destination each, with its arguments. */
sealed class DestinationScreen(@IdRes val id: Int, val arguments: Bundle? = null) {
    /** The previous ideas (History). */
    object MyQuestions : DestinationScreen(R.id.previousIdeasFragment)
    object EditProfile : DestinationScreen(R.id.editProfileFragment)
    /**
     * The "user" key must match the partner destination's argument name. bundleOf throws
     * IllegalArgumentException if User is neither Parcelable nor Serializable.
     */
    class InvitePartner(user: User) : DestinationScreen(R.id.partnerFragment, bundleOf("user" to user))
    object Mood : DestinationScreen(R.id.moodFragment)
    object Feedback : DestinationScreen(R.id.feedbackFragment)
    object Info : DestinationScreen(R.id.infoFragment)
    /**
     * This id is an activity destination, so going there starts that activity.
     */
    object RateTheApp : DestinationScreen(R.id.rateTheAppActivity)
}

/** Leads a fragment to the program's destinations through its NavController. */
class NavigationFactory {
    /**
     * findNavController throws IllegalStateException if the fragment is not inside a NavHost.
     */
    fun navDestination(fragment: Fragment) = Navigation(fragment.findNavController())

    class Navigation(private val controller: NavController) {
        // Destinations without arguments pass null.
        fun go(screen: DestinationScreen) = controller.navigate(screen.id, screen.arguments)
    }
}
