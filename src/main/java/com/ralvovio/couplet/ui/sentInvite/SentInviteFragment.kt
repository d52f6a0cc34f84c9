/*
 * Shows an invite the account has sent, with a styled title and the time it was sent, and lets the
 * user share the invite token or cancel the invite. The invite comes from the navigation
 * arguments, and its id goes to the view model's show. The view model then publishes a token and a
 * dismissed flag through LiveData. bindActions runs once with null, so sharing is hidden, and then
 * again for each token observed. When dismissed turns true, the fragment navigates up.
 */
package com.ralvovio.couplet.ui.sentInvite

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentSentInviteBinding
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.ui.extensions.viewBinding
import datetime.timeElapsed
import extensions.textString
import sentinvite.SentInviteFragmentArgs
import sentinvite.SentInviteViewModel
import spans.colorize
import spans.applyTypeface

/**
 * The view model arrives through the constructor, so the fragment can only be created by a
 * FragmentFactory that supplies it.
 */
class SentInviteFragment(private val viewModel:SentInviteViewModel) : BaseFragment(R.layout.fragment_sent_invite) {

    private val binding by viewBinding(FragmentSentInviteBinding::bind)

    private val args by navArgs<SentInviteFragmentArgs>()

    /**
     * Lazy, so the navigation arguments are read on first use, which comes in onViewCreated after
     * the arguments are attached.
     */
    private val inviteModel: InviteModel by lazy { args.invite }

    /**
     * Each call replaces the toolbar, share and cancel listeners, so calling it again with a newer
     * token leaves the share listener using only that token.
     */
    private fun bindActions(
        inviteToken:String?) {
        with(binding) {
            binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            // the share button only makes sense once a token exists
            shareButton.isVisible = inviteToken != null
            shareButton.setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, inviteToken)
                }
                // A null chooser title leaves the system to choose the chooser's heading.
                startActivity(Intent.createChooser(shareIntent, null))
            }
            cancelButton.setOnClickListener { viewModel.cancelInvite() }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The system bar insets become padding on the root, and the insets are returned as they
        // came.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // highlight part of the title with its own color and font
        with(binding) {
            val titleText = title.textString()
            val styledTitle = SpannableString(titleText)
            val typeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.inter_variable_font_opsz_wght), Typeface.NORMAL)
            // The colour and the font both take the same highlight string and the full title text,
            // so the highlighted part gets both styles.
            styledTitle.colorize(requireContext().getColor(R.color.couplet_rose), getString(R.string.sent_invite_root_title_highlight), titleText)
            styledTitle.applyTypeface(typeface!!, getString(R.string.sent_invite_root_title_highlight), titleText)
            title.text = styledTitle
        }

        with(binding) {
            // With no timestamp, the date view keeps the visibility it has in the layout.
            inviteModel.timestamp?.let { timestamp ->
                date.isVisible = true

                date.text = getString(R.string.sent_invite_timestamp, timestamp.timeElapsed(requireContext()))
            }
        }

        // Runs before any token is observed, so the share button starts hidden.
        bindActions(null)


        with(viewModel) {
            // LiveData gives the latest value to a new observer, so a token published before
            // observing begins still reaches bindActions.
            show(inviteModel.id)
            inviteToken.observe(viewLifecycleOwner) { token -> bindActions(token) }
            // A withdrawn invite leaves this screen.
            dismissed.observe(viewLifecycleOwner) { dismiss -> if (dismiss) findNavController().navigateUp() }
        }
    }

}
