package com.ralvovio.couplet.ui.invite

import activity.BaseActivity

import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.a_2

import callbacks.InviteSharedCallback

import com.ralvovio.couplet.R

import compat.WindowStyleCompat

import listeners.DecorAttachListener

import partnerscreen.SharedInviteFragment

import setup.ActivitySetup

class InviteSharedActivity : BaseActivity() {

    /**
     * Radii are in pixels and passed straight to the window blur calls.
     */
    val BACKGROUND_BLUR_RADIUS = 150
    val BLUR_BEHIND_RADIUS = 50
    val MIN_ALPHA = 0.1f
    val MAX_ALPHA = 0.6f

    val attachListener = InviteSharedCallback(this, 0)

    /**
     * Setup runs before super.onCreate so the activity is prepared before the content view is set.
     */
    fun initContent(savedInstanceState: Bundle?) {
        ActivitySetup.prepare(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_shared)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initContent(savedInstanceState)
        val transaction = a_2(supportFragmentManager)
        // The shared invite screen is placed into the report container on every create, including
        // recreation.
        transaction.m(R.id.report_fragment, SharedInviteFragment(), null)
        transaction.f()
    }

    override fun onStart() {
        super.onStart()

        // Blur behind the window where supported, otherwise use a translucent background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The decor listener is attached before the blur flags so it sees the window attach.
            window.decorView.addOnAttachStateChangeListener(DecorAttachListener(this, 1))
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            window.attributes.blurBehindRadius = BLUR_BEHIND_RADIUS
            window.setBackgroundBlurRadius(BACKGROUND_BLUR_RADIUS)
        } else {
            window.setBackgroundDrawable(getDrawable(R.drawable.compguide_round_modal_bg))
            // The fallback style needs Android R, so below R only the drawable background applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowStyleCompat.applyFallback(this)
            }
        }
        // Dimming is applied on every version, on top of either blur or the fallback background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
