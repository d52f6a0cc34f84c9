package moreoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.ViewSettingsItemBinding
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.more.DestinationScreen

/** An entry of the More screen's list: its title and the screen it opens. */
class MoreOption(@StringRes val title: Int, val destination: DestinationScreen)

/** The More screen's list: the account's screens that no other screen leads to; a tap hands the entry to [onClick]. */
class MoreOptionsAdapter(private val onClick: (MoreOption) -> Unit) : RecyclerView.Adapter<MoreOptionsAdapter.Holder>() {
    /**
     * Empty until setUser, so the list shows nothing before then.
     */
    private var items = emptyList<MoreOption>()

    /** Whether the list shows its current data; set false, the next setUser draws the list again. */
    var upToDate = false

    class Holder(val binding: ViewSettingsItemBinding) : RecyclerView.ViewHolder(binding.root)

    /** The entries for [user], then [settings] on this adapter. */
    fun setUser(user: User, settings: MoreOptionsAdapter.() -> Unit) {
        /**
         * Rebuilt on every call; only InvitePartner carries the user.
         */
        items = listOf(
            MoreOption(R.string.more_edit_profile, DestinationScreen.EditProfile),
            MoreOption(R.string.more_invite_partner, DestinationScreen.InvitePartner(user)),
            MoreOption(R.string.more_mood, DestinationScreen.Mood),
            MoreOption(R.string.more_feedback, DestinationScreen.Feedback),
            MoreOption(R.string.more_info, DestinationScreen.Info),
            MoreOption(R.string.more_rate_the_app, DestinationScreen.RateTheApp),
        )
        /**
         * Runs after the items are set and before the redraw check, so settings can clear upToDate
         * to force a redraw.
         */
        settings()
        /**
         * When upToDate is already true, the new items are kept without notifying, and rows
         * already bound keep showing what they were bound with.
         */
        if (!upToDate) {
            notifyDataSetChanged()
            upToDate = true
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ViewSettingsItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.text.setText(item.title)
        // The listener captures this item, so a click reports the entry the row was bound with.
        holder.binding.root.setOnClickListener { onClick(item) }
    }
}
