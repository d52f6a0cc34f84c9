/*
 * Shows an invite waiting for the user's answer, using the invite and user read from the
 * navigation arguments. It builds a title that names the user, fills a card with the sender and
 * the send date, and wires approve and decline to the view model. The view model is passed in
 * through the constructor rather than looked up. After an accept, the acceptInviteResult LiveData
 * fires and the screen navigates back.
 */
package com.ralvovio.couplet.ui.pendingInvite

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentPendingInviteBinding
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.extensions.viewBinding
import dates.toDisplayDate
import extensions.textString
import pendinginvite.PendingInviteArgs
import pendinginvite.PendingInviteViewModel
import spans.colorize
import spans.applyTypeface

class PendingInviteFragment(private val viewModel: PendingInviteViewModel) : BaseFragment(R.layout.fragment_pending_invite) {

    val binding: FragmentPendingInviteBinding by viewBinding(FragmentPendingInviteBinding::bind)
    /**
     * requireArguments() throws when no bundle was set, so invite and user, which are read lazily
     * from here, need the fragment to have been opened with arguments.
     */
    private val args: PendingInviteArgs by NavArgsLazy(PendingInviteArgs::class) { requireArguments() }

    val invite: InviteModel by lazy {
        args.invite
    }

    val user: User by lazy {
        args.user
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            )
            root.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }

        // Title with the user's name highlighted
        val titleTv = binding.title
        // Uses the name template when firstName is set and the fallback string otherwise. The text
        // is then read back so the spans below apply to the final, formatted title.
        titleTv.text =
            user.firstName?.let { getString(R.string.pending_title, it) }
                ?: getString(R.string.pending_title_fallback)
        val titleText = titleTv.textString()
        val styledTitle = SpannableString(titleText)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.serif_text),
            Typeface.NORMAL
        )
        val color = requireContext().getColor(R.color.brand_primary)
        // The highlight is the first name, or the unknown-user string when there is none, and it
        // is matched against the formatted title text.
        styledTitle.colorize(
            color,
            user.firstName ?: getString(R.string.unknown_user),
            titleText
        )
        styledTitle.applyTypeface(
            typeface,
            user.firstName ?: getString(R.string.unknown_user),
            titleText
        )
        titleTv.text = styledTitle

        // Card
        binding.run {
            senderName.text = invite.inviterDisplayName
            // When timestamp is null the date view keeps its layout visibility. It is made visible
            // and filled only when a timestamp exists.
            invite.timestamp?.let {
                date.visibility = View.VISIBLE
                date.text = getString(
                    R.string.pending_sent_date, it.toDisplayDate(requireContext())
                )
            }
        }

        // Actions
        binding.approveBtn.setOnClickListener { viewModel.acceptInvite(invite) }
        binding.declineBtn.setOnClickListener { viewModel.declineInvite(invite) }
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Every emitted value sends the user back, whatever its content, because the result itself
        // is never inspected.
        viewModel.acceptInviteResult.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }
}
