/*
 * Tells the user that an invite was rejected, using the invite and the user passed as navigation
 * arguments. When the user has a first name, the message is filled in with that name and the
 * inviter's display name, and the name is then styled in place. Without a first name, the message
 * keeps its layout text. Dismiss navigates on to the main activity destination, and the back arrow
 * returns to the previous screen.
 */
package com.ralvovio.couplet.ui.rejectedInvite

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentRejectedInviteBinding
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.textString
import spans.colorize
import spans.applyTypeface

class RejectedInviteFragment :
    BaseFragment(R.layout.fragment_rejected_invite) {
    private val binding by viewBinding(FragmentRejectedInviteBinding::bind)
    private val args: RejectedInviteFragmentArgs by navArgs()
    /**
     * Both lazy properties read the navigation arguments on first access, which happens inside
     * onViewCreated.
     */
    private val invite: InviteModel by lazy { args.invite }
    private val user: User by lazy { args.user }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the root's top padding to zero on each inset dispatch and passes the insets on
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.updatePadding(top = 0)
            insets
        }
        user.firstName?.let {
            val willOpenCouplet = binding.WillOpenCouplet
            // The text is set first and then read back, so the span search runs over the final
            // formatted string.
            willOpenCouplet.text = getString(R.string.someone_rejected_invite, it, invite.inviterDisplayName)
            // Highlights the first name inside the message with the accent color and font.
            val text = willOpenCouplet.textString()
            val spannable = SpannableString(text)
            val typeface = Typeface.create(
                ResourcesCompat.getFont(requireContext(), R.font.inter_variable_font_opsz_wght),
                Typeface.NORMAL
            )
            // The first name is both the phrase to style and part of the text it is searched in,
            // so the phrase is present in the string being spanned.
            spannable.colorize(requireContext().getColor(R.color.couplet_pink), it, text)
            spannable.applyTypeface(typeface!!, it, text)
            willOpenCouplet.text = spannable

        }
        // Leaves this screen for the main activity destination instead of going back.
        binding.dismiss.setOnClickListener {
            findNavController().navigate(R.id.actionRedirectMainToActivity)
        }
        binding.topAppBar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }
}
