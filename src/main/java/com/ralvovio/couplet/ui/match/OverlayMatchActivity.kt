package com.ralvovio.couplet.ui.match

import activities.makeTransparent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import blur.enableBlurFallback
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.purchase.onetimeoffer.OneTimeOfferFragment
import java.util.function.Consumer

class OverlayMatchActivity : AppCompatActivity() {

    private val backgroundBlurRadius = 150
    private val blurBehindRadius = 50
    private val dimAmount = 0.1f
    private val alphaLimit = 0.6f

    // Adjusts the dim behind the window when cross-window blur is turned on or off
    private val blurEnabledListener = Consumer<Boolean> { blurEnabled ->
        window.setDimAmount(if (blurEnabled) dimAmount else alphaLimit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Transparency is set before super.onCreate so it applies before the window is created.
        this.makeTransparent()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overlay_match)
    }

    override fun onStart() {
        super.onStart()

        val notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE")
        val messageLabel = intent.getStringExtra("MESSAGE_LABEL")
        val ideaId = intent.getStringExtra("IDEA_ID")

        // The screen is added on the first start only; a later or recreated start keeps the one shown.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) supportFragmentManager.commit {
            // The one-time offer (from the pricing screen's close), else the match
            val fragment = if (intent.getBooleanExtra(EXTRA_ONE_TIME_OFFER, false)) OneTimeOfferFragment() else OverlayMatchFragment().apply {
                arguments = bundleOf(
                    "NOTIFICATION_MESSAGE" to notificationMessage,
                    "MESSAGE_LABEL" to messageLabel,
                    "IDEA_ID" to ideaId
                )
            }
            replace(R.id.fragment_container, fragment)
        }

        // Callers can pass extra_skip_blur to get a plain overlay with no blur and no dim.
        val skipBlur = intent.getBooleanExtra("extra_skip_blur", false)
        if (!skipBlur) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later the blur listener is only registered while the decor
                // view is attached, and removed on detach so the window manager does not keep a
                // stale callback. A later start finds the decor attached already and adds none.
                if (!window.decorView.isAttachedToWindow) window.decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        // Registering also invokes the listener with the current state, so the dim
                        // is set right away: 0.1 with blur on, 0.6 when the system has
                        // cross-window blur turned off.
                        windowManager.addCrossWindowBlurEnabledListener(blurEnabledListener)
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        windowManager.removeCrossWindowBlurEnabledListener(blurEnabledListener)
                    }
                })
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                window.attributes.blurBehindRadius = blurBehindRadius
                window.setBackgroundBlurRadius(backgroundBlurRadius)
            } else {
                // Before Android 12 a static drawable stands in for the real blur.
                window.setBackgroundDrawable(getDrawable(R.drawable.blur_behind_background))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    enableBlurFallback(this)
                }
            }

            // The dim flag is needed for setDimAmount to have any visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** Shows the one-time offer in place of the match. */
        const val EXTRA_ONE_TIME_OFFER = "extra_one_time_offer"
    }
}
