/*
 * Shows PartnerAcceptedInviteFragment in a standalone activity when it is launched with a
 * "pair_info" string extra. The extra is passed on as the fragment's argument, along with a flag
 * telling the fragment it runs inside this activity, so its buttons finish the activity instead of
 * navigating.
 */
package com.ralvovio.couplet.ui.acceptedInvite

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.commit

import com.ralvovio.couplet.R

class AcceptedInviteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accept_invite)
    }

    override fun onStart() {
        super.onStart()

        // Extras are read in onStart, not onCreate; the fragment is added on the first start only.
        val pairInfo = intent?.getStringExtra("pair_info")
        // Without the extra the container stays empty, and a fragment already present in the
        // container, for example one restored after recreation, skips the commit.
        if (pairInfo != null && supportFragmentManager.findFragmentById(R.id.container) == null) {
            // Show PartnerAcceptedInviteFragment inside this activity
            supportFragmentManager.commit {
                replace(R.id.container,
                    PartnerAcceptedInviteFragment()
                        .apply {
                            arguments = bundleOf(
                                "pair_info" to pairInfo,
                                "pair_info_activity" to true
                            )

                        })
            }
        }
    }

}
