/*
 * Shows a placeholder screen for a category with no items, styles part of its title and offers a
 * retry. The category id from the navigation arguments is passed to the view model when it is
 * created. Retry asks the view model for its result again. Once visibleState reports true, the
 * fragment pops itself, as the toolbar's back arrow also does.
 */
package com.ralvovio.couplet.ui.emptyList

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.navArgs
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentEmptyListBinding
import base.BaseFragment
import com.ralvovio.couplet.ui.extensions.viewBinding
import extensions.textString
import spans.colorize
import spans.applyTypeface
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EmptyListFragment : BaseFragment(R.layout.fragment_empty_list) {

    private val binding by viewBinding(FragmentEmptyListBinding::bind)

    private val args by navArgs<EmptyListFragmentArgs>()

    /**
     * Lazy, so the argument is read only when the view model is first requested, not at
     * construction.
     */
    private val categoryId by lazy { args.categoryId }

    // The view model receives the category id taken from the navigation arguments
    private val viewModel by viewModel<EmptyListViewModel> { parametersOf(categoryId) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets(view)
        initViews()
        observeViewModel()
    }

    private fun setupWindowInsets(rootView: View) {
        // Padding goes on the root itself, top and bottom, so the whole layout sits between the
        // status bar and the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                top = systemBars.top,
                bottom = systemBars.bottom)
            insets
        }
    }

    private fun initViews() {
        setupToolbar()
        setupRetryButton()
        setupTitle()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun setupRetryButton() {
        binding.retry.setOnClickListener {
            // Retry does not leave the screen itself; leaving waits for visibleState.
            viewModel.getResult()
        }
    }

    private fun setupTitle() = with(binding) {
        val titleText = title.textString()
        val spannableText = SpannableString(titleText)

        spannableText.apply {
            val typeface = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.samsung_one), Typeface.NORMAL)
            val color = requireContext().getColor(R.color.red_800)

            // Color and typeface both target the empty_list_title string, looked up twice, so the
            // same text is made red and set in the font.
            val redTextToSpan = getString(R.string.empty_list_title)
            colorize(color, redTextToSpan, titleText)

            val boldTextToSpan = getString(R.string.empty_list_title)
            applyTypeface(typeface!!, boldTextToSpan, titleText)
        }

        title.text = spannableText
    }

    private fun observeViewModel() = with(viewModel) {
        visibleState.observe(viewLifecycleOwner, ::onVisibleChanged)
    }

    /**
     * Only true pops the screen; false keeps it showing.
     */
    private fun onVisibleChanged(isVisible: Boolean) {
        if (isVisible) {
            parentFragmentManager.popBackStack()
        }
    }

}
