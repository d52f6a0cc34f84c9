/*
 * Confirms that the password reset email went to the address from the navigation arguments, and
 * offers a button back to the login screen.
 */
package com.ralvovio.couplet.ui.login.forgotPassword

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentConfirmResetEmailBinding
import com.ralvovio.couplet.ui.extensions.viewBinding

/** Tells where the reset link went; back returns to the login. */
class ConfirmResetEmailFragment : BaseFragment(R.layout.fragment_confirm_reset_email) {

    private val binding by viewBinding(FragmentConfirmResetEmailBinding::bind)
    private val args: ConfirmResetEmailFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.message.text = getString(R.string.confirm_reset_email, args.email)
        // Pops everything above the logIn destination while keeping logIn itself, so the
        // forgot-password screens leave the back stack.
        binding.backToLogin.setOnClickListener { findNavController().popBackStack(R.id.logIn, false) }
    }
}
