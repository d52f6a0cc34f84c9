package com.ralvovio.couplet.ui.invited

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View

import androidx.lifecycle.g0_2

import base.BaseFragment

import com.ralvovio.couplet.R
import com.google.firebase.firestore.I_2

import coroutines.CoroutineLauncher

import databinding.FragmentInvitedBinding

import delegates.PropertyDelegate

import fonts.FontLoader

import handlers.FragmentHandler

import insets.InsetsCompat

import invitationtasks.InvitationLoadTask

import invitedscreen.InvitedBindingBinder
import invitedscreen.InvitedClickListener
import invitedscreen.InvitedFragmentArgs
import invitedscreen.InvitedViewModel

import navhost.NavControllerFinder

import navigation.ActionDirections

import navutil.NavigationExtensions

import observing.LambdaObserver

import producer.FragmentProducer

import spans.highlightColor
import spans.highlightTypeface

import views.plainText

class InvitedFragment(val viewModel: InvitedViewModel) : BaseFragment(R.layout.fragment_invited) {
    val binding: FragmentInvitedBinding by PropertyDelegate(InvitedBindingBinder.INSTANCE)
    val args: InvitedFragmentArgs by PropertyDelegate(InvitedFragmentArgs::class, FragmentProducer(this, 16))

    /**
     * Colours and bolds every match of the given text inside the full text; the full text is kept
     * as the display string.
     */
    fun styleText(textToAnnotate: String, fullText: String): SpannableString {
        val spannableString = SpannableString(fullText)
        val typeface =
            Typeface.create(FontLoader.getFont(requireContext(), R.font.antonio_bold), Typeface.NORMAL)

        spannableString.highlightColor(
            requireContext().getColor(R.color.secondary),
            textToAnnotate,
            fullText
        )
        spannableString.highlightTypeface(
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

        val insetListener = I_2(this, 13)
        InsetsCompat.setListener(view, insetListener)

        binding.apply {
            val body = note
            title.text = styleText(getString(R.string.title_invited), title.plainText)
            val detail = invitedBy
            val detailText = detail.plainText
            val inviterName = args.inviterName
            // A null or blank inviter name falls back to the general wording with its own
            // highlighted part.
            if (inviterName.isNullOrBlank()) {
                detail.text = styleText(getString(R.string.detail_invited_general), detailText)
            } else {
                val name = getString(R.string.detail_invited)
                // The name placeholder string is swapped for the real name first, so the highlight
                // then finds the name in the final text.
                detail.text = detailText.replace(name, inviterName)
                detail.text = styleText(inviterName, detail.plainText)
            }
            val message = args.message
            // The note stays in its layout visibility when no message is passed, and is shown only
            // for a non-null one.
            if (message != null) {
                body.visibility = View.VISIBLE
                body.text = message
            }

            primaryButton.setOnClickListener(InvitedClickListener(this@InvitedFragment, 0))
            secondaryButton.setOnClickListener(InvitedClickListener(this@InvitedFragment, 1))

            // Results are observed with the view lifecycle so the handler does not run after the
            // view is gone.
            viewModel.inviteResult.observe(
                viewLifecycleOwner,
                LambdaObserver(FragmentHandler(this@InvitedFragment, 10), 7)
            )

            // Loading runs in the view model scope with all invitation arguments, including a
            // possibly null inviter name.
            CoroutineLauncher.launch(
                g0_2.i(viewModel),
                null,
                InvitationLoadTask(
                    viewModel,
                    args.partnerName,
                    args.partnerCode,
                    args.inviterName,
                    args.userId,
                    null
                ),
                3
            )
        }
    }

    fun navigateToNext() {
        val directions = ActionDirections(2131296358)
        // Navigation goes through the safe helper using the controller found from this fragment.
        NavigationExtensions.navigateSafely(NavControllerFinder.find(this), directions)
    }
}
