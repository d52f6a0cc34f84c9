/*
 * Runs the forgot-password screen. The reset button passes the typed email to the view model, and
 * the screen then reacts to the reset status the view model publishes, not to the click itself.
 * Each status leads to one outcome: a toast, a move to the confirm screen with the email, or a
 * return past the login screen. The title gets a colour and font span, and typing in the email
 * field clears the error on the login field.
 */
package com.ralvovio.couplet.ui.login.forgotPassword

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.ui.extensions.viewBinding
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentForgotPasswordBinding
import forgotpassword.ForgotPasswordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import spans.colorize
import spans.applyTypeface
import androidx.core.widget.doAfterTextChanged
import extensions.textString

class ForgotPasswordFragment : BaseFragment(R.layout.fragment_forgot_password) {

    val binding: FragmentForgotPasswordBinding by viewBinding(FragmentForgotPasswordBinding::bind)

    private val vm: ForgotPasswordViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the toolbar by the system bars' top inset so it sits below the status bar. The
        // insets are returned untouched so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updatePadding(top = systemBars.top)
            insets
        }

        binding.reset.setOnClickListener {
            // The text is sent exactly as typed, and no check is made on it here.
            vm.reset(binding.email.text.toString())
        }

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        vm.resetStatusLiveData.observe(viewLifecycleOwner) {

            when (it) {
                is ResetStatus.LoadingStatus -> {

                }
                is ResetStatus.TooManyRequestErrorStatus -> {
                    // Pops back to the login destination inclusively, so login is removed as well
                    // and the user lands on whatever screen was below it.
                    findNavController().popBackStack(R.id.logIn, true)
                }
                is ResetStatus.ResetFailedStatus -> {
                    showToast(it.errorMessage)
                }
                is ResetStatus.ResetSucceedStatus -> {
                    // The confirm screen receives the email carried by the success status, not the
                    // field's current text.
                    findNavController().navigate(
                        R.id.action_forgotPasswordFragment_to_confirmResetEmailFragment,
                        ConfirmResetEmailFragmentArgs(it.email).toBundle()
                    )
                }
                is ResetStatus.UserNotFoundErrorStatus -> {
                    showToast(getString(R.string.user_not_found_error))
                }
                else -> {}
            }
        }

        val titleText = binding.title.textString()
        val spannable = SpannableString(titleText)
        val color = requireContext().getColor(R.color.grey_97)
        val font = Typeface.create(
            ResourcesCompat.getFont(requireContext(), R.font.sf_pro_rounded_bold),
            Typeface.NORMAL
        )

        spannable.colorize(color, getString(R.string.forget_password_title), titleText)
        spannable.applyTypeface(font, getString(R.string.forget_password_title), titleText)

        binding.title.setText(spannable)

        binding.email.doAfterTextChanged {
            binding.login.error = null
        }
    }
}
