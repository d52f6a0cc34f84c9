/*
 * Shows the partner screen for the User read from the navigation arguments: it styles the title,
 * fills the subtitle and partner name from that user, and shares an invite link. The user is read
 * lazily from the arguments and handed to Koin as the parameter of PartnerViewModel, so the
 * arguments must be present when the view model is first touched. Tapping share asks the view
 * model for a link. The link comes back through the inviteLink LiveData, whose observer builds a
 * plain-text send intent and opens the system share sheet.
 */
package com.ralvovio.couplet.ui.partner

import android.content.Intent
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
import com.ralvovio.couplet.databinding.FragmentPartnerBinding
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.extensions.viewBinding
import com.ralvovio.couplet.ui.invite.InviteSharedActivity
import extensions.textString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import partner.PartnerArgs
import partner.PartnerViewModel
import spans.colorize
import spans.applyTypeface

class PartnerFragment :
    BaseFragment(R.layout.fragment_partner)
{

    val binding: FragmentPartnerBinding
            by viewBinding(FragmentPartnerBinding::bind)
    /**
     * Built from requireArguments(), so reading args throws if the fragment was created without an
     * arguments bundle.
     */
    private val args: PartnerArgs
            by NavArgsLazy(PartnerArgs::class) { requireArguments() }

    private val user: User by lazy {
        args.user
    }

    /**
     * Koin resolves this lazily, and the parameter lambda runs only when the view model is first
     * created, which is when user and args are first read.
     */
    private val viewModel: PartnerViewModel by viewModel { parametersOf(user) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root top and bottom by the combined system bar and keyboard insets. Returning
        // the insets unchanged leaves them available to child views as well.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
            )
            root.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Color and font the highlighted part of the title
        val title = binding.title.textString()
        val styledTitle = SpannableString(title)
        val typeface = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.serif_text),
            Typeface.NORMAL
        )
        val color = requireContext().getColor(R.color.brand_primary)
        val highlight = getString(R.string.partner_title_highlight)
        // The same highlight and full title go to both span helpers, so the color and the font
        // target the same part.
        styledTitle.colorize(color, highlight, title)
        styledTitle.applyTypeface(typeface, highlight, title)
        binding.title.text = styledTitle

        binding.subtitle.text =
            getString(R.string.partner_subtitle_template, user.firstName)

        binding.shareButton.setOnClickListener {
            viewModel.shareInviteLink()
        }

        // Partner name
        val pairedPartner = user.pairedPartner
        // Falls back in order to the partner's first name, then the email, then the generic label.
        // With no paired partner both lookups are null, so the label is shown.
        val partnerName = pairedPartner?.firstName
            ?: pairedPartner?.email
            ?: getString(R.string.partner_label)
        binding.partnerName.text = partnerName

        // Runs for each link the view model posts while the view exists. Tying it to
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.inviteLink.observe(viewLifecycleOwner) { link ->
            val share = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link)
            // Once the share sheet is done, the modal under it says that the invite is sent.
            startActivity(Intent(requireContext(), InviteSharedActivity::class.java))
            // A null title lets the chooser use the system's default heading.
            startActivity(Intent.createChooser(share, null))
        }
    }

}
