/*
 * Shows the screen for a user who has no matches yet. The toolbar goes back, and the explore
 * button opens the home screen with a reload flag set. The line under the title greets the user by
 * first name when one is set.
 */
package com.ralvovio.couplet.ui.matches.emptyMatches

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
import com.ralvovio.couplet.ui.extensions.viewBinding
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.databinding.FragmentEmptyMatchesBinding
import spans.colorize
import spans.applyTypeface
import extensions.textString

class EmptyMatchesFragment : BaseFragment(R.layout.fragment_empty_matches) {

    val binding: FragmentEmptyMatchesBinding by viewBinding(FragmentEmptyMatchesBinding::bind)

    private val args: EmptyMatchesFragmentArgs by navArgs()
    /**
     * Read lazily from the navigation arguments, so the user is only unpacked on first use in
     * onViewCreated.
     */
    private val currentUser: User by lazy { args.user }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updatePadding(top = systemBars.top)
            insets
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        binding.explore.setOnClickListener {
            findNavController().navigate(
                R.id.action_matchesFragment_to_homesFragment,
                Bundle().apply {
                    // The key is the string resource id turned into its number as text, so the
                    // home screen has to read the flag under that same key.
                    putBoolean(R.string.should_reload_home.toString(), true)
                }
            )
        }

        val titleText = binding.title.textString()
        val spannable = SpannableString(titleText)
        val font = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.sf_pro_rounded_bold),
            Typeface.NORMAL
        )
        val color = requireContext().getColor(R.color.grey_97)

        // The whole title text is passed as both text arguments to each span helper.
        spannable.colorize(color, titleText, titleText)
        spannable.applyTypeface(font, titleText, titleText)

        binding.title.setText(spannable)

        // A null, empty or whitespace-only first name falls back to the greeting without a name.
        if (!currentUser.firstName.isNullOrBlank()) {
            binding.expectText.setText(getString(R.string.expect_text_1, currentUser.firstName))
        } else {
            binding.expectText.setText(getString(R.string.expect_text_2))
        }
    }
}
