/*
 * Greets the user after a purchase with a congratulations line that names them when a first name
 * is known. onViewCreated builds the text, styles the name in it with a black medium typeface, and
 * wires the continue button; the user value is first read there.
 */
package com.ralvovio.couplet.ui.purchase.congratulations

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import clicks.FragmentClickListener
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentCongratulationsBinding
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.extensions.viewBinding
import insets.InsetsListener
import providers.FragmentValueProvider
import shared.SharedViewModel
import spans.applyTypeface
import spans.colorize

class CongratulationsFragment : BaseFragment(R.layout.fragment_congratulations) {

    private val binding: FragmentCongratulationsBinding by viewBinding(FragmentCongratulationsBinding::bind)

    private val viewModelDelegate = activityViewModels<SharedViewModel>()

    private val user: User by lazy(FragmentValueProvider(this, 10))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(binding, 8))
        // A null first name selects the plain congratulations string; any other value is formatted
        // into congratulations_name.
        binding.congratulationsText.text = when (user.firstName) {
            null -> getString(R.string.congratulations)
            else -> getString(R.string.congratulations_name, user.firstName)
        }.let { string ->
            val ssb = SpannableString(string)

            val sfProDisplay = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.sf_pro_display_medium), Typeface.NORMAL)
            val blackColor: Int = requireContext().getColor(R.color.black)
            // The styled substring is the first name, or congratulations_name_default when there
            // is none. That default must occur in the chosen string for the styling to land on
            // anything.
            val name = user.firstName ?: getString(R.string.congratulations_name_default)
            // The helpers get both the substring and the full text, so colour and typeface apply
            // only to the name part.
            ssb.colorize(blackColor, name, string)
            ssb.applyTypeface(sfProDisplay, name, string)
            return@let ssb
        }
        // The continue button hands control to FragmentClickListener with case 1.
        binding.continueButton.setOnClickListener(FragmentClickListener(this, 1))
    }
}
