package com.ralvovio.couplet.ui.purchase.onetimeoffer

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import callbacks.ViewModelInitializer
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentOnetimeOfferBinding
import com.ralvovio.couplet.ui.match.OverlayMatchActivity
import compat.ViewInsetsCompat
import delegates.FragmentDelegate
import insets.InsetsListener
import offer.BackPressedAction
import offer.OfferClickListener
import offer.OfferObserver
import offer.OfferOwnerProducer
import offer.OneTimeOfferViewModel
import res.FontResources
import shared.ObserverAdapter
import spans.SpanUtils
import textviews.TextViewExtensions
import views.ViewUtils

class OneTimeOfferFragment : Fragment(R.layout.fragment_onetime_offer) {
    val binding: FragmentOnetimeOfferBinding by FragmentDelegate(FragmentOnetimeOfferBinding::bind)
    /**
     * No locking: the view model is created on first read, which happens on the main thread in
     * onViewCreated.
     */
    private val viewModel: OneTimeOfferViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(
            20,
            this,
            OfferOwnerProducer(this, 0)
        )
    )


    override fun onResume() {
        super.onResume()

        // Set in onResume and then re-requested, so insets reach the listener each time the
        // fragment returns to the foreground.
        ViewInsetsCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(binding, 10))

        ViewUtils.requestInsets(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container is recolored only when OverlayMatchActivity is the host; other hosts keep
        // the layout's background.
        val overlayMatachActivity = this.activity as? OverlayMatchActivity
        if (overlayMatachActivity != null) {
            val background = view.findViewById<ViewGroup>(R.id.fragment_container)
            background.setBackgroundColor(overlayMatachActivity.getColor(R.color.hearting))
        }
        val title = TextViewExtensions.textOf(binding.title)
        val ssb = SpannableString(title)
        val sf = Typeface.create(FontResources.getFont(requireContext(), R.font.sf_pro_display_medium), Typeface.NORMAL)
        val black = requireContext().getColor(R.color.black)
        val name = (getString(R.string.onetimeoffer_title))
        SpanUtils.colorize(
            ssb,
            black,
            name,
            title
        )
        SpanUtils.applyTypeface(ssb, sf, name, title)
        binding.title.text = ssb
        val offerBinding = binding
        val closeButton = offerBinding.closeButton
        // The button starts invisible but laid out, then fades in over 5.5 seconds. Passing null
        // clears any listener left on the view's shared animator.
        closeButton.setAlpha(0f)
        closeButton.setVisibility(View.VISIBLE)
        closeButton.animate()
            .alpha(1f)
            .setDuration(5500)
            .setListener(null);
        offerBinding.closeButton.setOnClickListener(OfferClickListener(this, 1))
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = BackPressedAction(0))
        binding.ctaButton.setOnClickListener(OfferClickListener(this, 0))
        // Both observers stop with the view lifecycle and are registered again on each view
        // creation.
        viewModel.purchaseState.observe(viewLifecycleOwner, ObserverAdapter(OfferObserver(this, 0), 4))

        viewModel.offerState.observe(viewLifecycleOwner, ObserverAdapter(OfferObserver(this, 1), 4))
        binding.ctaButton.setBackgroundColor(requireContext().getColor(R.color.main_primary))

    }
}
