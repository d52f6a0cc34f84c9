package com.ralvovio.couplet.ui.matches.matchesDetailList

import androidx.viewpager2.widget.ViewPager2
import com.ralvovio.couplet.data.apimodels.MatchV2Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** A match as the matches' list and pages show it. */
typealias MatchesDetailSection = MatchV2Response

/** The state of a load of the matches: loading, loaded, or failed with its message. */
sealed class GenericStatus {
    object LoadingStatus : GenericStatus()
    /**
     * A successful load can still carry an empty list.
     */
    class SuccessGenericStatus(val data: List<MatchesDetailSection>) : GenericStatus()
    class FailGenericStatus(val message: String) : GenericStatus()
}

/** The first value, or [default] when the flow ends with none. */
suspend fun <T> Flow<T>.firstOr(default: T): T = firstOrNull() ?: default

/** A page callback that follows one pager at a time, telling [onPage] of each page shown. */
class PagerAttachment(onPage: (Int) -> Unit) {
    var pager: ViewPager2? = null
    val callback = object : ViewPager2.OnPageChangeCallback() {
        // position is the index of the page that was just selected.
        override fun onPageSelected(position: Int) = onPage(position)
    }
}
