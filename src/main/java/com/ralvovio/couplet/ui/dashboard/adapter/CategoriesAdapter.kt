/*
 * Shows the dashboard's categories in a RecyclerView, with one header row on top for the count of
 * free ideas left. Each setter replaces its state and redraws the whole list. The header appears
 * only for a non-premium user, and only after setRemainingIdeasCount has been called. The view
 * type is the layout resource itself, and a category row reads items at its position minus the
 * header count.
 */
package com.ralvovio.couplet.ui.dashboard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.ViewCategoryItemBinding
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.emptyList.EmptyListFragmentArgs
import com.ralvovio.couplet.ui.ideaList.IdeaListFragmentArgs

/**
 * The dashboard's categories; a free account sees the count of its free ideas first. A category opens
 * its ideas, or the empty list when none is left.
 */
class CategoriesAdapter(private val user: User) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<CategoryUIModel> = emptyList()
    private var remainingIdeas: Int? = null

    fun setItems(items: List<CategoryUIModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setRemainingIdeasCount(count: Int) {
        remainingIdeas = count
        notifyDataSetChanged()
    }

    /**
     * Either 0 or 1. For example, a free user with remainingIdeas = 3 gets 1, so position 0 is the
     * header and position 1 shows items[0].
     */
    private val headers get() = if (user.isPremium || remainingIdeas == null) 0 else 1

    override fun getItemCount() = headers + items.size

    override fun getItemViewType(position: Int) = if (position < headers) R.layout.view_remaining_ideas_item else R.layout.view_category_item

    /**
     * viewType is a layout id, so it is inflated as it is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // remainingIdeas is non-null here, because headers is 1 only once it has been set.
        if (position < headers) {
            (view as TextView).text = view.resources.getQuantityString(R.plurals.free_ideas_left, remainingIdeas!!, remainingIdeas)
            return
        }
        val category = items[position - headers]
        with(ViewCategoryItemBinding.bind(view)) {
            title.text = category.localizedTitle ?: category.title
            description.text = category.localizedDescription ?: category.description
            image.setImageResource(category.imageSmall)
            premium.isVisible = category.isPremium
            newIdeas.isVisible = category.hasNewIdeas
            root.setOnClickListener {
                // A category with no ideas opens the empty list screen with only its id; any other
                // category hands the whole category to the idea list.
                if (category.ideas.isEmpty()) {
                    it.findNavController().navigate(R.id.emptyListFragment, EmptyListFragmentArgs(category.id, user.isPremium).toBundle())
                } else {
                    it.findNavController().navigate(R.id.ideaListFragment, IdeaListFragmentArgs(category, user.isPremium).toBundle())
                }
            }
        }
    }
}
