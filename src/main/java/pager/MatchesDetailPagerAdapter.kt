/*
 * Binds one match to each page of the detail pager, from a fixed list. Each page's schedule button
 * opens the schedule-date screen for its own match.
 */
package pager

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentMatchDetailItemBinding
import com.ralvovio.couplet.ui.matches.matchesDetailList.MatchesDetailListFragmentDirections
import com.ralvovio.couplet.ui.matches.matchesDetailList.MatchesDetailSection
import java.util.Date

/** The match details' pages: a match's idea, both answers (the partner's under [partnerName]), when it matched, and a date to schedule. */
class MatchesDetailPagerAdapter(
    private val partnerName: String,
    private val items: List<MatchesDetailSection>,
    private val fragment: Fragment,
) : RecyclerView.Adapter<MatchesDetailPagerAdapter.Page>() {

    class Page(val binding: FragmentMatchDetailItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Page(FragmentMatchDetailItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    /**
     * Every view, the click listener included, is set on each bind, so a recycled page never keeps
     * an earlier match's text or target.
     */
    override fun onBindViewHolder(holder: Page, position: Int) = with(holder.binding) {
        val match = items[position]
        val context = root.context
        idea.text = match.ideaText
        answers.text = context.getString(R.string.match_answers, match.userResponse, partnerName, match.partnerResponse)
        // creationDate is read as epoch milliseconds and shown as a medium date in the device's
        // format. Without a creationDate, the text is set to null and the line shows empty.
        matchedOn.text = match.creationDate?.let { context.getString(R.string.history_matched_on, DateFormat.getMediumDateFormat(context).format(Date(it.toLong()))) }
        scheduleDate.setOnClickListener {
            // Passes the match's id and idea text as the destination's arguments.
            fragment.findNavController().navigate(
                MatchesDetailListFragmentDirections.actionMatchesDetailListFragmentToScheduleDateFragment(match.id, match.ideaText))
        }
    }
}
