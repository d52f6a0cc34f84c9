/*
 * Drives the options screen built from fragment_more. Rows come from MoreOptionsAdapter, and their
 * clicks go to the view model. The fragment styles the title and the see-all label, wires link-out
 * clicks, and binds the public-visibility switch to the user. userState LiveData feeds the loaded
 * user to the adapter. The destination and networkStatus flows are collected in the view's
 * lifecycle scope. The user is reloaded on every resume and whenever the network reports online. A
 * value posted under MORE_RESULT in the back-stack entry's saved state triggers the free boost and
 * super like check for the loaded user.
 */
package com.ralvovio.couplet.ui.more

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.util.Log
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentMoreBinding
import com.ralvovio.couplet.domain.model.User
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.switchmaterial.SwitchMaterial

import com.ralvovio.couplet.ui.extensions.viewBinding
import decoration.DrawableDivider

import kotlinx.coroutines.launch

import moreoptions.MoreOptionsAdapter
import moreoptions.MoreOptionsViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import spans.colorize
import spans.applyTypeface
import spans.underline

import userstate.UserLoaded

import extensions.textString

class MoreOptionsFragment : BaseFragment(R.layout.fragment_more) {

    private val viewModel: MoreOptionsViewModel by viewModel()
    private val binding by viewBinding(FragmentMoreBinding::bind)

    /**
     * The adapter lives as long as the fragment, not the view, so a recreated RecyclerView is
     * attached to the same instance.
     */
    private val adapter = MoreOptionsAdapter { item -> viewModel.onItemClicked(item) }

    /**
     * This is null unless userState currently holds UserLoaded, for example while the user is
     * still loading.
     */
    private val currentUser: User?
        get() = (viewModel.userState.value as? UserLoaded)?.data

    private val lazyNavigation: NavigationFactory by inject()


    override fun onResume() {
        super.onResume()

        // This runs on every resume, including a return from screens opened from here.
        viewModel.reloadUser()
        Log.d("Test", "onResume")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the system bar insets as top and bottom toolbar margins. Returning the insets
        // unchanged lets child views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            binding.toolbar.updateLayoutParams<AppBarLayout.LayoutParams> {
                updateMargins(top = systemInsets.top, bottom = systemInsets.bottom)
            }

            insets
        }

        binding.recyclerView.apply {
            // The divider is added only when the list has no decoration, so it is not stacked if
            // this runs again on the same RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(DrawableDivider(requireContext().getDrawable(R.drawable.divider_dim_16dp_h)))
            }
            layoutManager = LinearLayoutManager(requireContext())

            adapter = this@MoreOptionsFragment.adapter
        }

        // Builds a spannable from the current title text. colorize and applyTypeface receive the
        // pink color, the font, the highlight string, and the full title.
        binding.title.text = run {
            val titleText = binding.title.textString()

            val spannableString = SpannableString(titleText)

            val font = Typeface.create(
                ResourcesCompat.getFont(requireContext(), R.font.inter_regular),
                Typeface.NORMAL
            )

            val color = requireContext().getColor(R.color.pink_1_FF5C7D)

            val highlight = getString(R.string.x_free_speed_dates)

            spannableString.apply {
                colorize(
                    color, highlight, titleText
                )
                applyTypeface(
                    font, highlight, titleText
                )
            }
        }

        binding.seeAllLabel.text = run {
            val label = binding.seeAllLabel.textString()

            SpannableString(label).apply {
                // The whole label is passed as both the target text and the full text.
                underline(label, label)
            }
        }

        binding.apply {
            toolbar.visibility = View.GONE

            toolbar.setNavigationOnClickListener {
                controller().navigateUp()
            }

            seeAllLabel.setOnClickListener {
                lazyNavigation.navDestination(this@MoreOptionsFragment).go(DestinationScreen.MyQuestions)
            }

            cherryUpApp.container.setOnClickListener {
                openAnotherApp(cherryUpLinkAlgo)
            }

            horoscopeApp.container.setOnClickListener {
                openAnotherApp(coupletHoroscopeLink)
            }

            townsOfLoveApp.container.setOnClickListener {
                openAnotherApp(townsOfLovePlay)
            }

            website.setOnClickListener {
                openAnotherApp(coupletWebPageLink)
            }

        }



        val swSetShowPublic =
            binding.showPublicContainer.findViewById<SwitchMaterial>(R.id.sw_set_show_public)

        // lifecycleScope runs on the main dispatcher in immediate mode, so this body runs before
        // the listener below is set. Setting isChecked here therefore does not call setShowPublic.
        // If the user is not loaded yet, the switch keeps its layout state.
        lifecycleScope.launch {
            currentUser?.let { swSetShowPublic.isChecked = it.showPublic }
        }

        swSetShowPublic.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setShowPublic(isChecked)
        }

        viewModel.userState.observe(viewLifecycleOwner, {
            when (it) {
                is UserLoaded -> {
                    // Each loaded user is passed to the adapter with a block that sets upToDate to
                    // false. Other states are ignored.
                    this.adapter.setUser(it.data) {
                        upToDate = false
                    }
                }
                else -> {}
            }
        })

        // Each list entry's screen
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.destination.collect { lazyNavigation.navDestination(this@MoreOptionsFragment).go(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A null status or an offline status does nothing. Only isOnline == true reloads the
            // user and rechecks the booster chat.
            viewModel.networkStatus.collect { status ->

                if (status?.isOnline == true) {

                    viewModel.reloadUser()
                    viewModel.checkIfBoosterChatShouldBeShown()

                }
            }
        }

        // If there is no current back-stack entry, no observer is registered.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<Any?>(MORE_RESULT).observe(viewLifecycleOwner, {
                currentUser?.let { user -> viewModel.checkAvailabilityOfFreeBoostAndSuperLike(user) }
            })
        }
    }
}
