/*
 * Shows a profile edit form for name and gender, reports every edit to the view model and leaves
 * the screen once a save finishes. onViewCreated wires insets, then views, then observers. Each
 * text change in the three fields builds a fresh EditProfileFormData snapshot with collectFormData
 * and passes it to onFormChanged. The view model answers through two LiveData flags, one for the
 * save button's visibility and one for whether it is enabled. Save sends the same snapshot to
 * onSave, and the saved event pops the back stack just as the toolbar's back arrow does.
 */
package com.ralvovio.couplet.ui.editProfile

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.addTextChangedListener
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentEditProfileBinding
import base.BaseFragment
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.textString
import spans.colorize
import spans.applyTypeface

/**
 * The view model comes in through the constructor, so the fragment cannot be built by default
 * no-argument instantiation and needs a fragment factory that supplies it.
 */
class EditProfileFragment(
    private val viewModel: EditProfileViewModel
) : BaseFragment(R.layout.fragment_edit_profile) {

    private val binding by viewBinding(FragmentEditProfileBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        initViews()
        observeViewModel()
    }

    private fun setupWindowInsets() = with(binding) {
        // Only the toolbar gets top padding and only the container gets bottom padding, so the
        // toolbar clears the status bar and the container clears the navigation bar; the insets
        // are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            accountInfoContainer.updatePadding(bottom = systemBars.bottom)
            toolbar.updatePadding(top = systemBars.top)

            insets
        }
    }

    private fun initViews() = with(binding) {
        setupGenderField()
        setupTitle()
        setupTextWatchers()
        save.setOnClickListener { onSaveEvent() }
        toolbar.setNavigationOnClickListener { onBackEvent() }
    }

    private fun setupTitle() = with(binding) {
        val originalText = title.textString()
        val spannableText = SpannableString(originalText)

        spannableText.apply {
            // getFont may return null, and the double-bang in applyTypeface then throws, so
            // the font resource must exist.
            val typeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.samsung_one), Typeface.NORMAL)
            val color = requireContext().getColor(R.color.red_800)
            val boldText = getString(R.string.edit_profile_bold_text)

            // Color and typeface are applied with the same target string, so both styles fall on
            // the same text.
            colorize(color, boldText, originalText)
            applyTypeface(typeface!!, boldText, originalText)
        }

        title.text = spannableText
    }

    private fun setupGenderField() = with(binding) {
        val genderOptions = listOf(
            getString(R.string.edit_profile_woman),
            getString(R.string.edit_profile_man),
            getString(R.string.edit_profile_other))

        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.listitem_age_option,
            genderOptions)

        gender.setAdapter(adapter)

        // Visibility follows a substring match, so the extra field shows for any selected text
        // containing the "other" label; its text stays in the form data even while hidden.
        gender.addTextChangedListener { text ->
            otherGender.isVisible = text.toString().contains(getString(R.string.edit_profile_other))
        }
    }

    /**
     * Each watcher sends a full snapshot, not just the changed field; gender also has the
     * visibility watcher from setupGenderField, registered earlier, so visibility is updated
     * first.
     */
    private fun setupTextWatchers() = with(binding) {
        name.addTextChangedListener {
            viewModel.onFormChanged(collectFormData())
        }

        gender.addTextChangedListener {
            viewModel.onFormChanged(collectFormData())
        }

        otherGender.addTextChangedListener {
            viewModel.onFormChanged(collectFormData())
        }
    }

    private fun collectFormData() = EditProfileFormData(
        name = binding.name.textString(),
        gender = binding.gender.textString(),
        otherGender = binding.otherGender.textString()
    )

    private fun observeViewModel() = with(viewModel) {
        saveButtonVisibilityState.observe(viewLifecycleOwner, ::onSaveButtonVisibilityChanged)
        saveButtonEnabledState.observe(viewLifecycleOwner, ::onSaveButtonEnableChanged)
        saved.observe(viewLifecycleOwner) { onBackEvent() }
    }

    private fun onSaveButtonVisibilityChanged(isVisible: Boolean) {
        binding.save.isVisible = isVisible
    }

    private fun onSaveButtonEnableChanged(isEnabled: Boolean) {
        binding.save.isEnabled = isEnabled
    }

    private fun onSaveEvent() {
        viewModel.onSave(collectFormData())
    }

    private fun onBackEvent() {
        parentFragmentManager.popBackStack()
    }

}
