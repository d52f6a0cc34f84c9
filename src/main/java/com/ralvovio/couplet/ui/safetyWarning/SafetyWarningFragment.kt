/*
 * Shows a safety warning screen whose title highlights two warning phrases, and reports the user's
 * choice to an IWarningViewModel given through the constructor. The back arrow and the understand
 * button both call stayToRequestFragment and pop this screen. The other button calls
 * navigateToRequestFragment and leaves the next step to the view model.
 */
package com.ralvovio.couplet.ui.safetyWarning

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentSafetyWarningBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.textString
import spans.colorize
import spans.applyTypeface

/**
 * The view model comes in as a constructor argument, so whoever creates this fragment must supply
 * it.
 */
class SafetyWarningFragment(private val viewModel: IWarningViewModel) :
    BaseFragment(R.layout.fragment_safety_warning) {

    private val binding by viewBinding(FragmentSafetyWarningBinding::bind)
    private val args: SafetyWarningFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets are returned unchanged and no padding is adjusted here.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            insets
        }
        // Highlights both warning phrases inside the title with the accent color and font.
        val titleText = binding.title.textString()
        val spannable = SpannableString(titleText)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.inter_variable_font_opsz_wght),
            Typeface.NORMAL
        )
        // The color and the typeface are resolved once and reused for both phrases.
        val color = requireContext().getColor(R.color.couplet_pink)
        // Each phrase is styled in turn on the same spannable, so both keep their spans, at the
        // cost of two calls to each helper.
        for (word in listOf(getString(R.string.you_should_not_do), getString(R.string.do_not_send))) {
            spannable.colorize(color, word, titleText)
            spannable.applyTypeface(typeface!!, word, titleText)
        }
        binding.title.text = spannable
        with(binding) {
            topAppBar.setNavigationOnClickListener {
                viewModel.stayToRequestFragment()
                findNavController().navigateUp()
            }
            // Pops the screen before telling the view model, the reverse of the back arrow's
            // order.
            understand.setOnClickListener {
                findNavController().navigateUp()
                viewModel.stayToRequestFragment()
            }
            // Does not pop this screen itself; what happens next depends on the view model.
            wannachance.setOnClickListener {
                viewModel.navigateToRequestFragment()
            }
        }
    }
}
