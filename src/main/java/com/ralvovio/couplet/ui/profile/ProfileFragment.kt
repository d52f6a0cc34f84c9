/*
 * Shows the signed-in user's profile: the name, a list of reminders, sign-out and subscription
 * actions, a styled title and toolbar navigation. The User comes from the navigation arguments and
 * is given to ProfileViewModel through Koin. The view model exposes reminders and signed-out
 * events as LiveData, which are observed for the view's lifetime. Reminder taps, sign-out and
 * subscription taps all go to the view model. Each emitted reminder list is submitted to the
 * adapter, and a signed-out event moves to the sign-in flow.
 */
package com.ralvovio.couplet.ui.profile

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentProfileBinding
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.extensions.viewBinding
import decoration.DrawableDivider
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import profile.ProfileViewModel
import reminders.ReminderAdapter
import spans.colorize
import spans.applyTypeface
import spans.underline
import extensions.textString

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {

    val binding: FragmentProfileBinding by viewBinding(FragmentProfileBinding::bind)

    /**
     * Koin creates this lazily, and the parameter lambda reads user, and through it args, only at
     * first access.
     */
    val viewModel: ProfileViewModel by viewModel { parametersOf(user) }

    private val args: ProfileFragmentArgs by navArgs()

    private val user: User by lazy { args.user }

    /**
     * The adapter is created along with the fragment, but its click lambda reaches viewModel only
     * when a reminder is tapped, so the view model is not built early.
     */
    private val adapter = ReminderAdapter { viewModel.onReminderClick(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is read once before the base class call
        binding
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            )
            root.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }

        applyTitleStyle()

        // Top bar
        binding.toolbar.navigationIcon =
            requireContext().getDrawable(R.drawable.ic_arrow_back_black)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        // Name
        binding.name.text = user.name

        // List
        binding.reminderList.run {
            // Qualified with the fragment because, inside run, the bare name adapter refers to the
            // RecyclerView's own adapter property.
            adapter = this@ProfileFragment.adapter
            addItemDecoration(DrawableDivider(requireContext().getDrawable(R.drawable.divider_dim_16dp_h)))
        }

        // Footer
        binding.signOutButton.setOnClickListener { viewModel.signOut() }

        applyTitleStyle()
        binding.manageSubscription.run {
            // Whole text in the serif font and underlined
            val manageText = textString()
            val txt = SpannableString(manageText)

            val typeface = Typeface.create(
                ResourcesCompat.getFont(requireContext(), R.font.serif_text),
                Typeface.NORMAL
            )
            // The view's current text is passed both as the part to style and as the full text,
            // which is why no separate highlight string is needed here.
            txt.applyTypeface(typeface, manageText, manageText)

            txt.underline(manageText, manageText)

            text = txt

            // Handled by the view model; this fragment does not observe any result of the call.
            setOnClickListener {
                viewModel.manageSubscription()
            }
        }

        // Navigation icon
        binding.toolbar.navigationIcon =
            requireContext().getDrawable(R.drawable.ic_arrow_back_black)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // The toolbar's menu leads to the More screen
        binding.toolbar.setOnMenuItemClickListener { findNavController().navigate(R.id.moreOptionsFragment); true }
        // Each list from the view model replaces what the adapter currently shows, through
        // submitList.
        viewModel.reminders.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // Signing out leaves the signed-in screens for the sign-in.
        viewModel.signedOut.observe(viewLifecycleOwner) { findNavController().navigate(R.id.action_global_socialLoginFragment) }
    }

    // Color and font the highlighted part of the title
    fun applyTitleStyle() {
        // Works from whatever text the title holds when it runs, and replaces it with a newly
        // built SpannableString.
        val title = binding.title.textString()
        val styledTitle = SpannableString(title)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.serif_text),
            Typeface.NORMAL
        )
        val color = requireContext().getColor(R.color.brand_primary)
        // This highlight and the full title go to both span helpers, so the color and the font
        // target the same part of the title.
        val highlight = getString(R.string.profile_title_highlight)
        styledTitle.colorize(color, highlight, title)
        styledTitle.applyTypeface(typeface, highlight, title)
        binding.title.text = styledTitle
    }
}
