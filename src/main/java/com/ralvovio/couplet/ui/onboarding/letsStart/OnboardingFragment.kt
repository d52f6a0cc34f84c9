/*
 * Shows the first onboarding screen from an XML layout and moves on to the mild-to-wild screen
 * when its button is tapped. In onViewCreated, a window insets listener keeps the root view's
 * bottom margin clear of the keyboard and system bars, and then the button's click handler is set.
 */
package com.ralvovio.couplet.ui.onboarding.letsStart

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentOnboardingBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingFragment : BaseFragment(R.layout.fragment_onboarding) {

    val binding by viewBinding(FragmentOnboardingBinding::bind)

    val viewModel: OnboardingViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            // Runs on each insets dispatch; asking for ime or systemBars gives the larger bottom
            // inset of the two, so with a 48px navigation bar and a 300px keyboard the margin
            // becomes 300px, then 48px once the keyboard closes.
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    updateMargins(
                        bottom = insets
                            .getInsets(Type.ime() or Type.systemBars())
                            .bottom
                    )
                }
                // Returning the insets unconsumed lets child views still receive them.
                insets
            }
        }

        // Disabling on first tap blocks repeated taps while the next screen opens.
        binding.nextButton.setOnClickListener { nextButton ->
            nextButton.isEnabled = false
            findNavController().navigate(R.id.action_onboardingFragment_to_mildToWildOnboardingFragment)
        }
    }
}
