/*
 * Shows the learn-from-professionals onboarding step. It pads the layout below the system bars,
 * and on the next button it notifies the view model and then navigates to the privacy step.
 */
package com.ralvovio.couplet.ui.onboarding.learnFromProfessionals

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentLearnFromProfessionalsBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class LearnFromProfessionalsOnboardingFragment :
    BaseFragment(R.layout.fragment_learn_from_professionals) {

    private val binding by viewBinding(FragmentLearnFromProfessionalsBinding::bind)
    private val viewModel by viewModel<LearnFromProfessionalsOnboardingViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Top padding follows the system bar height. The insets are returned so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBars.top)
            insets
        }
        // The view model records the answer; this fragment moves on.
        binding.nextButton.setOnClickListener {
            // Called before navigating, so the view model hears of the click while this step is
            // still current.
            viewModel.onContinueClicked()
            findNavController().navigate(R.id.action_learnFromProfessionalsOnboardingFragment_to_privacyOnboardingFragment)
        }
    }
}
