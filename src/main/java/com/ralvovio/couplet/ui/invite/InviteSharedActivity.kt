package com.ralvovio.couplet.ui.invite

import activities.makeTransparent

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit

import blur.enableBlurFallback

import com.ralvovio.couplet.R

import java.util.function.Consumer

import partnerscreen.SharedInviteFragment

class InviteSharedActivity : AppCompatActivity() {

    /**
     * Radii are in pixels and passed straight to the window blur calls.
     */
    val BACKGROUND_BLUR_RADIUS = 150
    val BLUR_BEHIND_RADIUS = 50
    val MIN_ALPHA = 0.1f
    val MAX_ALPHA = 0.6f

    // Adjusts the dim behind the window when cross-window blur is turned on or off
    val blurEnabledListener = Consumer<Boolean> { blurEnabled ->
        window.setDimAmount(if (blurEnabled) MIN_ALPHA else MAX_ALPHA)
    }

    /**
     * Setup runs before super.onCreate so the activity is prepared before the content view is set.
     */
    fun initContent(savedInstanceState: Bundle?) {
        makeTransparent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_shared)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initContent(savedInstanceState)
        // The shared invite screen is placed into the report container on the first create; a
        // recreated activity keeps the one that the fragment manager restores.
        if (savedInstanceState == null) supportFragmentManager.commit { replace(R.id.report_fragment, SharedInviteFragment()) }
    }

    override fun onStart() {
        super.onStart()

        // Blur behind the window where supported, otherwise use a translucent background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The decor listener is attached before the blur flags so it sees the window attach; a
            // later start finds the decor attached already and adds none.
            if (!window.decorView.isAttachedToWindow) window.decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) = windowManager.addCrossWindowBlurEnabledListener(blurEnabledListener)

                override fun onViewDetachedFromWindow(view: View) = windowManager.removeCrossWindowBlurEnabledListener(blurEnabledListener)
            })
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            window.attributes.blurBehindRadius = BLUR_BEHIND_RADIUS
            window.setBackgroundBlurRadius(BACKGROUND_BLUR_RADIUS)
        } else {
            window.setBackgroundDrawable(getDrawable(R.drawable.compguide_round_modal_bg))
            // The fallback style needs Android R, so below R only the drawable background applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                enableBlurFallback(this)
            }
        }
        // Dimming is applied on every version, on top of either blur or the fallback background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
