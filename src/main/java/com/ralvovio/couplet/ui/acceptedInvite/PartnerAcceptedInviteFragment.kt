/*
 * Shows a title taken from a "pair_info" string argument with one word or name highlighted, plus a
 * button and a toolbar that leave the screen. It works both inside a navigation graph and when
 * hosted by AcceptedInviteActivity. The "pair_info_activity" argument decides between finishing
 * the activity and navigating to the home activity.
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
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import base.BaseFragment

import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentPartnerAcceptedInviteBinding

import com.ralvovio.couplet.ui.extensions.viewBinding

import insets.applyAllWindowInsets

class PartnerAcceptedInviteFragment : BaseFragment(R.layout.fragment_partner_accepted_invite) {

    private val binding by viewBinding(FragmentPartnerAcceptedInviteBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyAllWindowInsets(
            reserveTop = true
        )
        val pairInfo = requireArguments().getString("pair_info")
        binding.title.text = pairInfo

        val rawString = binding.title.text.toString()
        // Highlight "partner", or otherwise the name before the first comma
        var highlightedName = "partner"
        // The check is case-sensitive, so "Partner" alone does not count. For "Sam, you're paired"
        // the text before the first comma, "Sam", is highlighted. On a title with no comma, split
        // returns the whole string, so the entire title is highlighted.
        if (!rawString.contains("partner")) {
            highlightedName = rawString.split(",")[0]
        }
        // indexOf returns the first occurrence, so when "partner" appears several times only the
        // earliest one is styled.
        val startIndex = rawString.indexOf(highlightedName)
        val spannableString = SpannableString(rawString)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.roboto_medium),
            Typeface.NORMAL
        )
        spannableString.setSpan(
            ForegroundColorSpan(requireContext().getColor(R.color.couplet_rose)),
            startIndex,
            startIndex + highlightedName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            TypefaceSpan(typeface),
            startIndex,
            startIndex + highlightedName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.title.text = spannableString

        // getBoolean yields false when the key is absent, so a fragment started without it
        // navigates to home.
        val isPairInfoActivity = requireArguments().getBoolean("pair_info_activity")

        binding.btnGetStarted.setOnClickListener {
            // The home destination receives true as its single argument, from the button and from
            // the toolbar alike.
            if (isPairInfoActivity) requireActivity().finish()
            else findNavController().navigate(
                PartnerAcceptedInviteFragmentDirections.actionPartnerAcceptedInviteFragmentToHomeActivity(
                    true
                )
            ).also {
                // The bottom navigation button in the hosting activity is shown again after
                // navigating, where the activity has one.
                requireActivity().findViewById<View>(R.id.btnNavBar)?.isVisible = true
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            // Back from the toolbar navigates to home; AcceptedInviteActivity, which has no
            // navigation graph, is finished instead.
            if (isPairInfoActivity) requireActivity().finish()
            else findNavController().navigate(
                PartnerAcceptedInviteFragmentDirections.actionPartnerAcceptedInviteFragmentToHomeActivity(
                    true
                )
            )
        }
    }
}
