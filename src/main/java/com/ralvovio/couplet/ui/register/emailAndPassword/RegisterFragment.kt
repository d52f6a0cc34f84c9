/*
 * Connects the email-and-password sign-up screen to a Koin-provided RegisterViewModel. Clicks,
 * text edits, the toolbar back action and the two password-visibility icons are each turned into a
 * RegisterUiEvent and passed to processEvent, so the fragment keeps no form state of its own. Each
 * RegisterViewState the model publishes is applied in one pass: it sets password masking, shows or
 * hides the error and may navigate.
 */
package com.ralvovio.couplet.ui.register.emailAndPassword

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentEmailPasswordBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import register.RegisterViewModel
import androidx.core.widget.doAfterTextChanged

class RegisterFragment : BaseFragment(
    R.layout.fragment_email_password
) {

    private val binding by viewBinding(FragmentEmailPasswordBinding::bind)

    /**
     * Resolved lazily through Koin's fragment-scoped viewModel delegate, so the same instance
     * outlives a recreated view.
     */
    private val viewModel: RegisterViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Keep the content clear of the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            root.updatePadding(top = systemBars.top)
            // The insets are returned rather than consumed, so child views still receive them.
            insets
        }

        binding.signUpButton.setOnClickListener {
            viewModel.processEvent(event = RegisterUiEvent.SignUpClicked)
        }

        binding.registerGoogle.setOnClickListener {
            viewModel.processEvent(
                event = RegisterUiEvent.SignInWithGoogleClicked(requireContext())
            )
        }

        binding.toolbar.setNavigationOnClickListener {
            viewModel.processEvent(
                event = RegisterUiEvent.OnBackClicked
            )
        }

        // Fires after every edit, so the model gets the whole current text each time, an empty
        // string once the field is cleared.
        binding.email.doAfterTextChanged {
            viewModel.processEvent(
                event = RegisterUiEvent.EmailChanged(
                    email = it.toString()
                )
            )
        }

        binding.password.doAfterTextChanged {
            viewModel.processEvent(
                event = RegisterUiEvent.PasswordChanged(
                    password = it.toString()
                )
            )
        }

        binding.confirmPassword.doAfterTextChanged {
            viewModel.processEvent(
                event = RegisterUiEvent.ConfirmPasswordChanged(
                    confirmPassword = it.toString()
                )
            )
        }

        // The masking does not change here; the FormField value tells the model which flag to
        // flip, and the field updates only when the new state arrives.
        binding.passwordInputLayout.setEndIconOnClickListener {
            viewModel.processEvent(
                event = RegisterUiEvent.TogglePasswordVisibility(
                    formField = FormField.PASSWORD_VISIBILITY
                )
            )
        }

        binding.confirmPasswordInputLayout.setEndIconOnClickListener {
            viewModel.processEvent(
                event = RegisterUiEvent.TogglePasswordVisibility(
                    formField = FormField.CONFIRM_PASSWORD_VISIBILITY
                )
            )
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and process
        // never touches a stale binding.
        viewModel.viewState.observe(
            viewLifecycleOwner
        ) {
            it.process()
        }
    }

    private fun RegisterViewState.process() {
        // A null transformation shows plain text; for example passwordVisible false keeps the
        // dots.
        binding.password.transformationMethod =
            if (passwordVisible) null else PasswordTransformationMethod.getInstance()
        binding.confirmPassword.transformationMethod =
            if (confirmPasswordVisible) null else PasswordTransformationMethod.getInstance()
        // A null error hides the label and clears its text.
        binding.error.isVisible = error != null
        binding.error.text = error
        // signedUp is checked first, so when both flags are true only the forward navigation runs.
        when {
            signedUp -> findNavController().navigate(R.id.action_registerFragment_to_nameAndGenderFragment)
            navigateBack -> findNavController().navigateUp()
        }
    }
}
