/*
 * Shows the privacy onboarding screen: it keeps its root above the keyboard and system bars,
 * highlights the no_worries string inside the title with a pink color and an Inter variable font,
 * and on tap moves to the notification permission screen. The title is styled the same way as the
 * wild label on the mild-to-wild screen: its text is read, wrapped in a SpannableString, passed
 * with the color and font to colorize and applyTypeface, and set back.
 */
package com.ralvovio.couplet.ui.onboarding.privacy

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentOnboardingPrivacyBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.textString
import privacy.PrivacyOnboardingViewModel
import spans.colorize
import spans.applyTypeface

/**
 * The view model arrives through the constructor, so whatever creates this fragment must supply
 * it; Android's default fragment instantiation calls only a no-argument constructor, which matters
 * when the fragment is recreated.
 */
class PrivacyOnboardingFragment(val viewModel: PrivacyOnboardingViewModel) : BaseFragment(R.layout.fragment_onboarding_privacy) {

    val binding by viewBinding(FragmentOnboardingPrivacyBinding::bind)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    updateMargins(
                        bottom = insets
                            .getInsets(Type.ime() or Type.systemBars())
                            .bottom
                    )
                }
                insets
            }
        }

        val title = binding.title
        val text = title.textString()
        val spannable = SpannableString(text)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.inter_variable_font_opsz_wght),
            Typeface.NORMAL
        )
        val color = requireContext().getColor(R.color.pink_300)
        spannable.colorize(color, getString(R.string.no_worries), text)
        spannable.applyTypeface(typeface!!, getString(R.string.no_worries), text)
        binding.title.text = spannable

        binding.nextButton.setOnClickListener { nextButton ->

            nextButton.isEnabled = false
            findNavController().navigate(R.id.action_privacyOnboardingFragment_to_notificationPermissionOnboardingFragment)
        }
    }
}
