package com.ralvovio.couplet.ui.match

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentOverlayMatchBinding
import com.ralvovio.couplet.ui.extensions.viewBinding

/** "It's a match": the message for the pair of answers and the idea; closing it closes the overlay. */
class OverlayMatchFragment : BaseFragment(R.layout.fragment_overlay_match) {
    private val binding by viewBinding(FragmentOverlayMatchBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were given; a missing key leaves the text
        // empty.
        binding.message.text = requireArguments().getString("NOTIFICATION_MESSAGE")
        binding.idea.text = requireArguments().getString("MESSAGE_LABEL")
        // Close finishes the whole activity, not only this fragment.
        binding.close.setOnClickListener { requireActivity().finish() }
    }
}
