package com.ralvovio.couplet.ui.versionNotSupported

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentVersionNotSupportedBinding
import kotlinx.coroutines.launch
import versionsupport.VersionNotSupportedViewModel
import com.ralvovio.couplet.ui.extensions.viewBinding

class VersionNotSupportedFragment(private val viewModel:VersionNotSupportedViewModel) : BaseFragment(R.layout.fragment_version_not_supported) {

    private val binding by viewBinding(FragmentVersionNotSupportedBinding::bind)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.updateButton.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=${requireActivity().packageName}".toUri())) }

        // The coroutine is cancelled when the view is destroyed, so loading stops with the screen.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loadVersionInfo()
        }
    }
}
