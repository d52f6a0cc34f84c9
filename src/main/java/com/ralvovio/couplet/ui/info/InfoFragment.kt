/*
 * Shows an info screen: the root is padded to clear the system bars, the title gets the
 * R.string.text_couplet part styled in the secondary color and a bold font, and both exits go back
 * up the navigation stack.
 */
package com.ralvovio.couplet.ui.info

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

import com.ralvovio.couplet.databinding.FragmentInfoBinding
import com.ralvovio.couplet.ui.extensions.viewBinding

import spans.colorize
import spans.applyTypeface

import extensions.textString

class InfoFragment : BaseFragment(R.layout.fragment_info) {
    val binding: FragmentInfoBinding by viewBinding(FragmentInfoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the top and bottom follow the system bars. The same insets are returned, not
        // consumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { root, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            root.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }

        // The styled title starts from the text already on the title view. Both span helpers get
        // the same target and full text, so the color and the font mark the same part.
        val titleText = binding.title.textString()
        val spannableTitle = SpannableString(titleText)
        // The bold font resource is loaded and then asked for NORMAL style, so no extra synthetic
        // bold is added on top.
        val titleTypeface =
            Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.antonio_bold), Typeface.NORMAL)
        spannableTitle.colorize(
            requireContext().getColor(R.color.secondary),
            getString(R.string.text_couplet),
            titleText
        )
        spannableTitle.applyTypeface(
            titleTypeface,
            getString(R.string.text_couplet),
            titleText
        )
        binding.title.text = spannableTitle

        // Toolbar navigation and the main button ("Got it") both leave the screen.
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        binding.button.setOnClickListener { findNavController().navigateUp() }
    }

}
