package com.ralvovio.couplet.ui.info

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View

import base.BaseFragment

import com.ralvovio.couplet.R
import com.google.firebase.firestore.I_2

import databinding.FragmentInfoBinding

import delegates.PropertyDelegate

import fonts.FontLoader

import infoscreen.InfoBindingBinder
import infoscreen.InfoClickListener

import insets.InsetsCompat

import spans.highlightColor
import spans.highlightTypeface

import views.plainText

class InfoFragment : BaseFragment(R.layout.fragment_info) {
    val binding: FragmentInfoBinding by PropertyDelegate(InfoBindingBinder.INSTANCE)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Insets are handled by a listener on the root view rather than by fixed padding.
        val insetListener = I_2(this, 11)
        InsetsCompat.setListener(view, insetListener)

        // The plain title text is both the span source and the string searched for the highlighted
        // word.
        val titleText = binding.title.plainText
        val spannableTitle = SpannableString(titleText)
        val titleTypeface =
            Typeface.create(FontLoader.getFont(requireContext(), R.font.antonio_bold), Typeface.NORMAL)
        // Colour and typeface are applied to the same word, so both spans cover the same range of
        // the title.
        spannableTitle.highlightColor(
            requireContext().getColor(R.color.secondary),
            getString(R.string.text_couplet),
            titleText
        )
        spannableTitle.highlightTypeface(
            titleTypeface,
            getString(R.string.text_couplet),
            titleText
        )
        // Assigning the spannable last keeps the title showing plain text until both spans are
        // set.
        binding.title.text = spannableTitle

        // Toolbar navigation and the main button share one listener type, told apart by the index
        // argument.
        binding.toolbar.setNavigationOnClickListener(InfoClickListener(this, 0))

        binding.button.setOnClickListener(InfoClickListener(this, 1))
    }

}
