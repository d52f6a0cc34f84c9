/*
 * Shows a one-time offer over the match overlay. onViewCreated styles the title, fades in a close
 * button, and routes the close button, the call-to-action button and back presses to offer
 * handlers. It then observes the view model's purchase and offer states for as long as the view
 * lives. onResume installs the insets listener.
 */
package com.ralvovio.couplet.ui.purchase.onetimeoffer

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentOnetimeOfferBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import com.ralvovio.couplet.ui.match.OverlayMatchActivity
import extensions.textString
import insets.InsetsListener
import offer.BackPressedAction
import offer.OfferClickListener
import offer.OfferObserver
import offer.OneTimeOfferViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import spans.applyTypeface
import spans.colorize
import util.requestApplyInsetsWhenAttached

class OneTimeOfferFragment : Fragment(R.layout.fragment_onetime_offer) {
    val binding: FragmentOnetimeOfferBinding by viewBinding(FragmentOnetimeOfferBinding::bind)
    /** Created on first read, which happens on the main thread in onViewCreated. */
    val viewModel: OneTimeOfferViewModel by viewModel()


    /**
     * The insets listener is set again on every resume, replacing any earlier one on the root.
     */
    override fun onResume() {
        super.onResume()

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(binding, 10))

        binding.root.requestApplyInsetsWhenAttached()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast leaves the background untouched when the host is any activity other than
        // OverlayMatchActivity.
        val overlayMatachActivity = this.activity as? OverlayMatchActivity
        if (overlayMatachActivity != null) {
            val background = overlayMatachActivity.findViewById<ViewGroup>(R.id.fragment_container)
            background.setBackgroundColor(overlayMatachActivity.getColor(R.color.hearting))
        }
        // The title's current text is wrapped, and the part matching onetimeoffer_title gets black
        // colour and the medium typeface.
        val title = binding.title.textString()
        val ssb = SpannableString(title)
        val sf = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.sf_pro_display_medium), Typeface.NORMAL)
        val black = requireContext().getColor(R.color.black)
        val name = (getString(R.string.onetimeoffer_title))
        ssb.colorize(
            black,
            name,
            title
        )
        ssb.applyTypeface(sf, name, title)
        binding.title.text = ssb
        val offerBinding = binding
        val closeButton = offerBinding.closeButton
        closeButton.setAlpha(0f)
        closeButton.setVisibility(View.VISIBLE)
        // The close button starts fully transparent but visible, then fades to opaque over 5.5
        // seconds. Clearing the listener drops any listener left on the view's reused animator.
        closeButton.animate()
            .alpha(1f)
            .setDuration(5500)
            .setListener(null);
        offerBinding.closeButton.setOnClickListener(OfferClickListener(this, 1))
        // The callback is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and does not outlive the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = BackPressedAction(0))
        binding.ctaButton.setOnClickListener(OfferClickListener(this, 0))
        // Both observers use viewLifecycleOwner, so updates stop once the view is gone and are
        // redelivered to a recreated view.
        viewModel.purchaseState.observe(viewLifecycleOwner, OfferObserver(this, 0))

        viewModel.offerState.observe(viewLifecycleOwner, OfferObserver(this, 1))
        binding.ctaButton.setBackgroundColor(requireContext().getColor(R.color.main_primary))

    }
}
