/*
 * Shows the dashboard: a greeting with the user's name styled, a category list, links to previous
 * ideas and premium, and a scroll-to-top button. The user comes from the navigation arguments and
 * is handed to both the Koin view model factory and the adapter. On each resume the fragment pads
 * the root by the top system-bar inset and asks the view model to load categories and remaining
 * free ideas. LiveData observers push those results into the adapter, and errors from a flow open
 * the error screen. reloadIdeas, from ReloadIdeas, simply delegates to the view model.
 */
package com.ralvovio.couplet.ui.dashboard

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentDashboardBinding
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.dashboard.adapter.CategoriesAdapter
import androidx.core.os.bundleOf
import com.ralvovio.couplet.ui.extensions.viewBinding
import dashboard.DashboardViewModel
import extensions.textString
import ideas.ReloadIdeas
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import spans.colorize
import spans.applyTypeface
import util.requestApplyInsetsWhenAttached

class DashboardFragment : BaseFragment(R.layout.fragment_dashboard), ReloadIdeas {

    /**
     * Running vertical scroll offset summed from each dy. It is reset to 0 at the top of the list
     * or by the scroll-to-top button, and it decides whether that button shows.
     */
    private var scrollPosition: Int = 0

    val binding: FragmentDashboardBinding by viewBinding(FragmentDashboardBinding::bind)
    /**
     * Scoped to the activity, so the instance outlives this fragment, and user is only used when
     * the activity has no instance yet.
     */
    val viewModel: DashboardViewModel by activityViewModel { parametersOf(user) }
    private val args: DashboardFragmentArgs by navArgs()
    /**
     * Lazy, so navArgs is read only once the arguments are available.
     */
    val user: User by lazy { args.user }

    override fun onResume() {
        super.onResume()
        with(binding) {
            // The listener is set again on every resume; a view holds a single listener, so each
            // call replaces the previous one.
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The isAdded guard skips padding if insets arrive after the fragment is detached.
                if (isAdded) root.updatePadding(top = systemBars.top)
                insets
            }
            root.requestApplyInsetsWhenAttached()
        }
        // Both loads run on every resume, so coming back from another screen refreshes the
        // categories and the free-idea count.
        viewModel.loadCategories()
        viewModel.getRemainingFreeIdeas()
    }

    override fun reloadIdeas() {
        viewModel.reloadIdeas()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appName = "Couplet"
        if (user.firstName.isNullOrBlank().not()) {
            binding.toCouplet.text = getString(R.string.main_dashboard_greeting, user.firstName)
        } else {
            binding.toCouplet.text = getString(R.string.main_dashboard_greeting, "")
        }

        val greetingText = binding.toCouplet.textString()
        val greeting = SpannableString(greetingText)
        val fredokaOneTypeface: Typeface? = ResourcesCompat.getFont(requireContext(), R.font.fredoka_one)

        val typeface = Typeface.create(fredokaOneTypeface, Typeface.NORMAL)
        val nameColor = requireContext().getColor(R.color.purple_600)
        // The styling target is firstName when it is non-blank; with firstName null or only
        // spaces, the target falls back to appName.
        val name = if (user.firstName.isNullOrBlank().not()) user.firstName ?: appName else appName
        // Colour and font are applied only to the name inside the greeting
        greeting.colorize(nameColor, name, greetingText)
        greeting.applyTypeface(typeface, name, greetingText)
        binding.toCouplet.text = greeting

        // The observers below reach the adapter through the RecyclerView, so it is set first. Any
        // categories the view model already holds are filled in immediately.
        viewLifecycleOwner.lifecycleScope.launch {
            val categoriesAdapter = CategoriesAdapter(user)
            binding.categories.adapter = categoriesAdapter
            viewModel.categories.value?.let { categories ->
                categoriesAdapter.setItems(categories.toList())
            }
        }

        with(viewModel) {
            // The as? cast drops an update if no CategoriesAdapter is attached.
            this.remainingIdeas.observe(viewLifecycleOwner) { count ->
                (binding.categories.adapter as? CategoriesAdapter)?.setRemainingIdeasCount(count)
            }
            this.categories.observe(viewLifecycleOwner) { categories ->
                (binding.categories.adapter as? CategoriesAdapter)?.setItems(categories.toList())
            }
        }
        // A load that fails shows the error screen, whose retry comes back here to load again
        viewLifecycleOwner.lifecycleScope.launch {
            // The error goes into the arguments under the key "error". Collection is cancelled
            // along with the view's lifecycle scope.
            viewModel.loadError.collect { findNavController().navigate(R.id.errorFragment, bundleOf("error" to it)) }
        }

        with(binding) {
            scrollToTopButton.setOnClickListener {
                binding.categories.scrollToPosition(0)
                // Resetting the counter with the jump keeps the summed offset in step with the
                // list being back at the top.
                scrollPosition = 0
            }
            browsePreviousIdeas.isVisible = true
            browsePreviousIdeas.setOnClickListener {
                findNavController().navigate(R.id.previousIdeasFragment)
            }
            var shareTextView = browsePreviousIdeas.findViewById<TextView>(R.id.shareButtonTv)
            var shareSpannableString = SpannableString(shareTextView.text)
            // Underlines the whole label, from index 0 to its length, with no span flags.
            shareSpannableString.setSpan(UnderlineSpan(), 0, shareSpannableString.length, 0)
            shareTextView.text = shareSpannableString

            val subscribeTextView = subscribeBanner.findViewById<TextView>(R.id.openPremiumTv)
            val subscribeSpannableString = SpannableString(subscribeTextView.text)
            subscribeSpannableString.setSpan(UnderlineSpan(), 0, subscribeSpannableString.length, 0)
            subscribeTextView.text = subscribeSpannableString
            subscribeButton.setOnClickListener {
                findNavController().navigate(R.id.premiumFragment)
            }
            // The scroll-to-top button starts hidden, and shows once the list is scrolled down.
            scrollToTopButton.isInvisible = true
            categories.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // For example, at the top canScrollVertically(-1) is false, so the offset is 0
                    // and the button is hidden. Scrolling down by 30 and then 20 gives 50, and the
                    // button shows.
                    scrollPosition = if (recyclerView.canScrollVertically(-1)) scrollPosition + dy else 0
                    scrollToTopButton.isInvisible = scrollPosition <= 0
                }
            })
        }
    }

    fun showPremiumBanner() = with(binding) {
        bottomPremiumBanner.isVisible = true
        // Keeps the left, top and right padding and sets the bottom padding to 0 while the bottom
        // banner is visible.
        categories.setPadding(categories.paddingLeft, categories.paddingTop, categories.paddingRight, 0)
        bottomPremiumBanner.setOnClickListener {
            findNavController().navigate(R.id.premiumFragment)
        }
    }
}
