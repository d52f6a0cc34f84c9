package com.ralvovio.couplet.ui.home

import android.os.Bundle
import android.view.View

import base.BaseFragment

import com.ralvovio.couplet.R

import com.ralvovio.couplet.ui.onboardingv2.HomeViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the home layout, whose theme and clear steps share this fragment's HomeViewModel; no views
 * are bound and no state is read here.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home) {

    /**
     * The lazy instance is created and discarded, so the initializer only runs if something else
     * triggers it.
     */
    init {
        // The view model is set up lazily; its value is never read here.
        viewModel<HomeViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
