/*
 * Runs the email login screen. It styles the title, forgot-password and register texts with spans,
 * and sends the password field's Done key and the login button down one login path, which passes
 * the values read through trimmedText to LoginViewModel. Results come back through two LiveData
 * streams observed with the view lifecycle. shouldNavigateToGender picks the onboarding or tab bar
 * destination, and loginError is shown under the password field. Field errors are cleared when the
 * user edits a field and again before each new attempt, so an old message never sits beside fresh
 * input.
 */
package com.ralvovio.couplet.ui.login.emailLogin

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentLoginBinding
import com.ralvovio.couplet.ui.extensions.viewBinding
import emaillogin.LoginViewModel
import extensions.trimmedText
import keyboard.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel
import spans.colorize
import spans.applyTypeface
import spans.underline
import androidx.core.widget.doAfterTextChanged

class LoginFragment : BaseFragment(R.layout.fragment_login) {

	private val binding by viewBinding { view ->
		FragmentLoginBinding.bind(view)
	}

	private val viewModel by viewModel<LoginViewModel>()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Pads the top by the system bar height so the content clears the status bar. The insets
		// are returned unchanged so child views can still use them.
		ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
			val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			view.updatePadding(top = systemBars.top)
			insets
		}

		// Typing in a field clears only that field's error and leaves the other field's message in
		// place.
		binding.email.doAfterTextChanged {
			binding.emailLayout.error = null
		}
		binding.password.doAfterTextChanged {
			binding.passwordLayout.error = null
		}

		// Highlight the "log in" part of the title
		val titleString = binding.title.trimmedText()
		val titleText = SpannableString(titleString)
		val titleColor = requireContext().getColor(R.color.secondary_background)
		val titleFont = Typeface.create(
			ResourcesCompat.getFont(requireContext(), R.font.traiangle_bold),
			Typeface.NORMAL
		)
		titleText.colorize(titleColor, getString(R.string.log_in), titleString)
		titleText.applyTypeface(titleFont!!, getString(R.string.log_in), titleString)
		binding.title.text = titleText

		val forgotPasswordString = binding.forgotPassword.trimmedText()
		val forgotPasswordText = SpannableString(forgotPasswordString)
		// The whole text is passed as the part to mark, so the forgot-password link is underlined
		// from end to end.
		forgotPasswordText.underline(forgotPasswordString, forgotPasswordString)
		binding.forgotPassword.text = forgotPasswordText

		// Highlight and underline the "sign up" part of the register text
		val registerString = binding.register.trimmedText()
		val registerText = SpannableString(registerString)
		val registerColor = requireContext().getColor(R.color.story_background)
		val registerFont = Typeface.create(
			ResourcesCompat.getFont(requireContext(), R.font.traiangle_bold),
			Typeface.NORMAL
		)
		val signUp = getString(R.string.sign_up)
		registerText.colorize(registerColor, signUp, registerString)
		registerText.applyTypeface(registerFont!!, signUp, registerString)
		registerText.underline(signUp, registerString)
		binding.register.text = registerText

		with(binding) {
			toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

			loginButton.setOnClickListener { login() }
			// The soft keyboard's Done action and a hardware Enter key-down both call
			// performClick, so they share the button's login path. Any other action returns false
			// and is left to default handling.
			password.setOnEditorActionListener { _, actionId, event ->
				if (actionId == EditorInfo.IME_ACTION_DONE
					|| (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)
				) {
					binding.loginButton.performClick()
					return@setOnEditorActionListener true
				}
				false
			}

			forgotPassword.setOnClickListener {
				val action =
					LoginFragmentDirections.actionLoginFragmentToForgetPasswordFragment()
				findNavController().navigate(action)

			}

			register.setOnClickListener {
				val action = LoginFragmentDirections.actionLoginFragmentToRegisterFragment()
				findNavController().navigate(action)
			}
		}

		// The onboarding route is taken when the profile lacks a name or gender; otherwise the
		// user goes on to the tab bar.
		viewModel.shouldNavigateToGender.observe(viewLifecycleOwner) { shouldNavigate ->
			if (shouldNavigate) {
				val action = LoginFragmentDirections
					.actionLoginFragmentToOnboardingSequenceFragment()
				findNavController().navigate(action)
			} else {
				findNavController().navigate(R.id.action_global_tabbarFragment)
			}
		}
		// Every login failure message is shown under the password field, never under the email
		// field.
		viewModel.loginError.observe(viewLifecycleOwner) { message ->
			binding.passwordLayout.error = message
		}
	}

	/**
	 * Hides the keyboard and clears both field errors before calling the view model, so a failed
	 * retry shows only the new message.
	 */
	private fun login() {
		hideKeyboard()
		binding.emailLayout.error = null
		binding.passwordLayout.error = null

		viewModel.login(
			email = binding.email.trimmedText(),
			password = binding.password.trimmedText(),
		)
	}
}
