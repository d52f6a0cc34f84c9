/*
 * Defines the Reminder record and a ListAdapter that shows each reminder as a checkable row. Items
 * are matched by id and compared by full equality, so a changed enabled flag rebinds only that row
 * when the new list is submitted.
 */
package reminders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.couplet.databinding.ViewReminderItemBinding

/** One of the account's reminders, on or off. */
data class Reminder(val id: String, val title: String, val enabled: Boolean)

/** The profile's reminders, each a switch; a tap hands the reminder to [onReminderClick]. */
class ReminderAdapter(private val onReminderClick: (Reminder) -> Unit) :
    ListAdapter<Reminder, ReminderAdapter.Holder>(object : DiffUtil.ItemCallback<Reminder>() {
        /**
         * The id is the identity; the title and the enabled flag are content.
         */
        override fun areItemsTheSame(old: Reminder, new: Reminder) = old.id == new.id
        override fun areContentsTheSame(old: Reminder, new: Reminder) = old == new
    }) {

    class Holder(val binding: ViewReminderItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ViewReminderItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val reminder = getItem(position)
        holder.binding.reminder.text = reminder.title
        holder.binding.reminder.isChecked = reminder.enabled
        /**
         * The handler gets the reminder as it was bound, with its old enabled value; the row shows
         * the new value once a new list is submitted.
         */
        holder.binding.reminder.setOnClickListener { onReminderClick(reminder) }
    }
}
