/*
 * Shows a rating screen for a dare idea received through navigation arguments, where the user
 * marks the idea as liked, boring or not now. The arguments feed both the view model, which Koin
 * builds with the dare as its parameter, and the click handlers, which wrap the idea in a
 * RateTheIdeaModel and pass it to rate. The view model's boolean state then decides when to move
 * on: a true value navigates to the community destination.
 */
package com.ralvovio.couplet.ui.rateTheDare

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentRateTheDareBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.textString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import spans.colorize
import spans.applyTypeface

class RateTheDareIdeaFragment :
    BaseFragment(R.layout.fragment_rate_the_dare) {

    private val args: RateTheDareIdeaFragmentArgs by navArgs()
    /**
     * Lazy, so the arguments are read only on first use; the view model factory below reads the
     * dare through this property too.
     */
    private val dare by lazy { args.dare }
    private val idea by lazy { args.idea }
    private val viewModel: RateTheDareIdeaViewModel by viewModel { parametersOf(dare) }

    private val binding by viewBinding(FragmentRateTheDareBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the root's top padding to zero on each inset dispatch and returns the insets
        // unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.updatePadding(top = 0)
            insets
        }
        binding.appbarRatetheidea.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.appbarRatetheidea.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                // The exit item closes the whole activity instead of popping this screen; any
                // other item returns false and is left unhandled here.
                R.id.exit -> {
                    requireActivity().finish()
                    true
                }

                else -> false
            }
        }

        // Highlights the assumption words inside the title with the accent color and font.
        val titleText = binding.title.textString()
        val rateAssumption = getString(R.string.rate_assumption)
        val spannable = SpannableString(titleText)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.inter_variable_font_opsz_wght),
            Typeface.NORMAL
        )
        spannable.colorize(requireContext().getColor(R.color.couplet_pink), rateAssumption, titleText)
        spannable.applyTypeface(typeface!!, rateAssumption, titleText)
        binding.title.text = spannable


        with(binding) {
            like.setOnClickListener {
                // Only the like option needs a context; the other two build their model from the
                // idea alone.
                viewModel.rate(RateTheIdeaModel.like(idea, requireContext()))
            }
            boring.setOnClickListener {
                viewModel.rate(RateTheIdeaModel.boring(idea))
            }
            notNow.setOnClickListener {
                viewModel.rate(RateTheIdeaModel.notNow(idea))
            }
        }
        // Wraps the dare in literal double quotes, so a dare of Kiss is shown as "Kiss".
        binding.dareidea.text = "\"$dare\""
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state) {
                findNavController().navigate(R.id.actionRateIdeaToCommunity)
            }
        }

    }
}
