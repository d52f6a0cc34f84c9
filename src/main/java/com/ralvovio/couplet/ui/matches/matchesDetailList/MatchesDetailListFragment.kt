/*
 * Shows a user's matches as swipeable pages, opened at the position picked in the list. The view
 * model's matches are read when the view is made. Success replaces the held items, failure shows a
 * toast, and the pager is then built from whatever items are held. The current page survives view
 * recreation, and the toolbar title follows each page change.
 */
package com.ralvovio.couplet.ui.matches.matchesDetailList

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import com.ralvovio.couplet.ui.extensions.viewBinding
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.databinding.FragmentMatchesDetailListBinding
import kotlinx.coroutines.launch
import matchesdetail.MatchesViewModel
import pager.MatchesDetailPagerAdapter

class MatchesDetailListFragment(val viewModel: MatchesViewModel) :
    BaseFragment(R.layout.fragment_matches_detail_list) {

    val binding: FragmentMatchesDetailListBinding by viewBinding(FragmentMatchesDetailListBinding::bind)

    private val args: MatchesDetailListFragmentArgs by navArgs()
    private val currentUser: User by lazy { args.user }

    private var currentPage: Int = 0
    private val items = arrayListOf<MatchesDetailSection>()

    // The screen's page callback: the toolbar names the shown match's place among them
    private val pageAttachment = PagerAttachment { binding.toolbar.title = getString(R.string.match_position, it + 1, items.size) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                toolbar.updatePadding(top = systemBars.top)
                insets
            }
        }

        // Starts on the page chosen in the list; later page changes overwrite this, and a view made
        // again (back from a date) keeps the page last shown.
        if (items.isEmpty()) currentPage = args.position

        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        lifecycleScope.launch {
            // A loading status matches neither branch, so the items stay as they were and the
            // pager is built from them.
            val status = viewModel.matches.firstOr(GenericStatus.LoadingStatus)

            if (status is GenericStatus.SuccessGenericStatus) {
                items.clear()
                items.addAll(status.data)
            } else if (status is GenericStatus.FailGenericStatus) {
                showToast(status.message)
            }

            // Runs for every outcome, so a failed load still gets a pager, which is empty if
            // nothing was loaded before.
            setupPager(currentPage)
        }
    }

    fun setupPager(currentPage: Int) = with(binding) {
        // Falls back from first name to email to the generic phrase, and also uses the phrase when
        // there is no paired partner.
        val partnerName = currentUser.pairedPartner?.let {
            it.firstName
                ?: it.email
                ?: getString(R.string.your_partner)
        } ?: getString(R.string.your_partner)

        // toList gives the adapter its own copy, so a later clear and refill of items does not
        // change the list it shows.
        val adapter = MatchesDetailPagerAdapter(partnerName, items.toList(), this@MatchesDetailListFragment)

        pager.adapter = adapter
        pager.offscreenPageLimit = 3

        // Moves the screen's page callback from its previous pager to this one
        val pagerAttachment = pageAttachment
        val attachmentCallback = pagerAttachment.callback
        // Moves the callback only when the pager has changed, so a repeat call on the same pager
        // adds nothing. For example, page 2 of 5 items titles the toolbar with 3 and 5.
        if (pagerAttachment.pager != pager) {
            pagerAttachment.pager?.unregisterOnPageChangeCallback(attachmentCallback)
            pagerAttachment.pager = pager
            pager.registerOnPageChangeCallback(attachmentCallback)
        }

        // Posted so the jump happens after the pager takes the new adapter. Passing false makes it
        // instant, with no scroll animation.
        pager.post {
            pager.setCurrentItem(currentPage, false)
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@MatchesDetailListFragment.currentPage = position
            }
        })
    }
}
