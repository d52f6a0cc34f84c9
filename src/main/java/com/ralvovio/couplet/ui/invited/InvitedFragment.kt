/*
 * Lets the user accept or decline an invitation through the InvitedViewModel passed to the
 * constructor. Once the view exists, it styles the title and inviter lines, shows the optional
 * message, and wires the buttons. It then observes inviteResult and starts load with the
 * navigation args.
 */
package com.ralvovio.couplet.ui.invited

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import base.BaseFragment

import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentInvitedBinding
import com.ralvovio.couplet.ui.extensions.viewBinding

import extensions.textString

import insets.applyAllWindowInsets

import invitedscreen.InvitedFragmentArgs
import invitedscreen.InvitedViewModel

import kotlinx.coroutines.launch

import navhelper.SafeNavigation

import spans.colorize
import spans.applyTypeface

class InvitedFragment(val viewModel: InvitedViewModel) : BaseFragment(R.layout.fragment_invited) {
    val binding: FragmentInvitedBinding by viewBinding(FragmentInvitedBinding::bind)
    val args: InvitedFragmentArgs by navArgs()

    /**
     * Builds a new span string over fullText and passes the same part and full text to both
     * helpers. The color and the bold font therefore target the same words.
     */
    fun styleText(textToAnnotate: String, fullText: String): SpannableString {
        val spannableString = SpannableString(fullText)
        val typeface =
            Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.antonio_bold), Typeface.NORMAL)

        spannableString.colorize(
            requireContext().getColor(R.color.secondary),
            textToAnnotate,
            fullText
        )
        spannableString.applyTypeface(
            typeface,
            textToAnnotate,
            fullText
        )

        return spannableString
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        view.applyAllWindowInsets(reserveTop = true)

        binding.apply {
            val body = note
            title.text = styleText(getString(R.string.title_invited), title.textString())
            val detail = invitedBy
            val detailText = detail.textString()
            val inviterName = args.inviterName
            // A null or blank inviter name falls back to styling the general detail string.
            // Otherwise the name replaces every occurrence of the placeholder, and the name is
            // then styled in the text just set.
            if (inviterName.isNullOrBlank()) {
                detail.text = styleText(getString(R.string.detail_invited_general), detailText)
            } else {
                val placeholder = getString(R.string.detail_invited)
                detail.text = detailText.replace(placeholder, inviterName)
                detail.text = styleText(inviterName, detail.textString())
            }
            val message = args.message
            // With no message the note keeps its layout visibility. Any non-null message, even an
            // empty one, makes it visible.
            if (message != null) {
                body.visibility = View.VISIBLE
                body.text = message
            }

            primaryButton.setOnClickListener { viewModel.accept() }
            secondaryButton.setOnClickListener { viewModel.decline() }

            // Results are observed with the view lifecycle so the handler does not run after the
            // view is gone: an accepted invite goes on, a declined one goes back, an error shows.
            viewModel.inviteResult.observe(viewLifecycleOwner) { result ->
                result.onSuccess { accepted -> if (accepted) navigateToNext() else findNavController().navigateUp() }
                    .onFailure { showToast(it.message.orEmpty()) }
            }

            // load runs in the view model's scope, so destroying this view does not cancel it.
            viewModel.viewModelScope.launch {
                viewModel.load(args.partnerName, args.partnerCode, args.inviterName, args.userId)
            }
        }
    }

    fun navigateToNext() {
        SafeNavigation.navigateSafely(findNavController(), ActionOnlyNavDirections(R.id.action_invitedFragment_to_tabbarFragment))
    }
}
