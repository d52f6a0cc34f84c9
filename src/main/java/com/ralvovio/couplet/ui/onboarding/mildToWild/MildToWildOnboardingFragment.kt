/*
 * Shows the mild-to-wild onboarding screen, keeps its root above the keyboard and system bars as
 * the first screen does, and restyles the wild text view before the button leads on to the
 * intimate screen. The styling reads the view's current text, wraps it in a SpannableString,
 * passes the pink color and an Inter variable font to colorize and applyTypeface together with the
 * R.string.wild string and the full text, then writes the spannable back into the same view.
 */
package com.ralvovio.couplet.ui.onboarding.mildToWild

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
import com.ralvovio.couplet.databinding.FragmentMildToWildBinding
import com.ralvovio.couplet.ui.onboarding.letsStart.OnboardingViewModel
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.textString
import org.koin.androidx.viewmodel.ext.android.viewModel
import spans.colorize
import spans.applyTypeface

class MildToWildOnboardingFragment : BaseFragment(R.layout.fragment_mild_to_wild) {

    val binding by viewBinding(FragmentMildToWildBinding::bind)

    val viewModel: OnboardingViewModel by viewModel()


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            // The bottom margin follows the larger of the keyboard and system-bar bottom insets on
            // each dispatch, and the insets are returned unconsumed.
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

        val wild = binding.wild
        val text = wild.textString()
        val spannable = SpannableString(text)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.inter_variable_font_opsz_wght),
            Typeface.NORMAL
        )
        val color = requireContext().getColor(R.color.pink_300)
        spannable.colorize(color, getString(R.string.wild), text)
        spannable.applyTypeface(typeface!!, getString(R.string.wild), text)
        // Assigning the spannable replaces the view's plain text, so both styles must be applied
        // before this line for either to show.
        binding.wild.text = spannable

        binding.nextButton.setOnClickListener { nextButton ->

            nextButton.isEnabled = false
            findNavController().navigate(R.id.action_mildToWildOnboardingFragment_to_intimateOnboardingFragment)
        }
    }
}
