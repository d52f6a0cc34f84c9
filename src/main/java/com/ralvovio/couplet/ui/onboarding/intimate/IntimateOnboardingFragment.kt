/*
 * Shows an onboarding step whose body text carries a colored, bold highlight. On the next button
 * it calls the view model's onNewGoalClicked and then navigates to the learn-from-professionals
 * step. The font and the color are read from resources each time the view is created.
 */
package com.ralvovio.couplet.ui.onboarding.intimate

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentIntimateOnboardingBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.trimmedText
import org.koin.androidx.viewmodel.ext.android.viewModel
import spans.colorize
import spans.applyTypeface

class IntimateOnboardingFragment : BaseFragment(R.layout.fragment_intimate_onboarding) {

	private val binding by viewBinding(FragmentIntimateOnboardingBinding::bind)
	private val viewModel by viewModel<IntimateOnboardingViewModel>()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
			val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			// Pads the listener's view, which is the binding root, by the system bar height. The
			// insets pass through unconsumed.
			v.updatePadding(top = systemBars.top)
			insets
		}

		val happierString = binding.happier.trimmedText()
		val happierText = SpannableString(happierString)
		val font = Typeface.create(
			ResourcesCompat.getFont(requireContext(), R.font.traiangle_bold),
			Typeface.NORMAL
		)
		val highlightColor = requireContext().getColor(R.color.secondary_background)
		// The polish string names the part of happierString to highlight. The same part gets both
		// the color and the bold typeface.
		happierText.colorize(highlightColor, getString(R.string.polish), happierString)
		happierText.applyTypeface(font!!, getString(R.string.polish), happierString)
		binding.happier.text = happierText

		// The view model records the answer; this fragment moves on.
		binding.nextButton.setOnClickListener {
			// Called before navigate, so the view model receives the click while this step is
			// still the current destination.
			viewModel.onNewGoalClicked()
			findNavController().navigate(R.id.action_intimateOnboardingFragment_to_learnFromProfessionalsOnboardingFragment)
		}
	}
}
