/*
 * Tells the invited user that their invite was accepted, using the user and invite model passed as
 * navigation arguments. When the user has a first name, the info text is filled with it and the
 * inviter's display name, and the first name is shown in rose with a medium font. The get-started
 * button goes on to profile naming and carries the invite model, and the toolbar pops the back
 * stack.
 */
package com.ralvovio.couplet.ui.acceptedInvite

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import base.BaseFragment

import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentAcceptedInviteBinding
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.User

import com.ralvovio.couplet.ui.extensions.viewBinding

import insets.applyAllWindowInsets

class AcceptedInviteFragment : BaseFragment(R.layout.fragment_accepted_invite) {

    private val binding by viewBinding(FragmentAcceptedInviteBinding::bind)

    private val args by navArgs<AcceptedInviteFragmentArgs>()

    /**
     * Read lazily from the navigation arguments on first use, which happens in onViewCreated.
     */
    private val inviteModel: InviteModel by lazy { args.inviteModel }

    private val user: User by lazy { args.user }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyAllWindowInsets()
        val firstName = user.firstName
        if (firstName != null) {
            binding.tvInfo.text =
                getString(R.string.invite_accepted_info, firstName, inviteModel.inviterDisplayName)
            // The formatted text is read back as a plain string so that span offsets are computed
            // against exactly what is displayed.
            val rawString = binding.tvInfo.text.toString()
            // Highlight the user's first name in the info text
            val startIndex = rawString.indexOf(firstName)
            // indexOf finds the first occurrence, so if the same letters appear earlier in the
            // text, that earlier match is the one that gets styled.
            val spannableString = SpannableString(rawString)
            val typeface = Typeface.create(
                ResourcesCompat.getFont(requireContext(), R.font.roboto_medium),
                Typeface.NORMAL,
            )
            // Both spans cover the same range. For a first name of length 4 found at index 10,
            // characters 10 to 13 are styled, because the end offset 14 is exclusive.
            spannableString.setSpan(
                ForegroundColorSpan(requireContext().getColor(R.color.couplet_rose)),
                startIndex,
                startIndex + firstName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                TypefaceSpan(typeface),
                startIndex,
                startIndex + firstName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.tvInfo.text = spannableString
        }

        binding.btnGetStarted.setOnClickListener {
            findNavController().navigate(
                AcceptedInviteFragmentDirections.actionAcceptedInviteFragmentToProfileNamingFragment(
                    false,
                    inviteModel,
                    true
                )
            )
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

}
