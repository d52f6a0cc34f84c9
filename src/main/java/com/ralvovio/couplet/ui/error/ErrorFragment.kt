/*
 * Shows an error message passed in the arguments and lets the user leave by back or retry, and
 * both of these only pop the back stack. Insets pad the bottom of the scroll view and the top of
 * the title.
 */
package com.ralvovio.couplet.ui.error

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentErrorBinding
import base.BaseFragment
import com.ralvovio.couplet.ui.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ErrorFragment : BaseFragment(R.layout.fragment_error) {

    private val binding by viewBinding(FragmentErrorBinding::bind)

    private val viewModel by viewModel<ErrorViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()

        initView()
    }

    private fun setupWindowInsets() = with(binding) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            scrollView.updatePadding(bottom = systemBars.bottom)
            title.updatePadding(top = systemBars.top)

            insets
        }
    }

    private fun initView() {
        setupErrorMessage()
        setupBackButton()
        setupRetryButton()
    }

    private fun setupErrorMessage() {
        // Reads the "error" string argument; with no arguments or no such key, the message view
        // keeps its layout text.
        val errorMessage = arguments?.getString("error") ?: return
        binding.message.text = errorMessage
    }

    private fun setupBackButton() = with(binding) {
        back.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
     }

    private fun setupRetryButton() = with(binding) {
        // Nothing is repeated here; popping shows the previous back-stack entry again.
        retry.setOnClickListener { parentFragmentManager.popBackStack() }
    }

}
