/*
 * Hosts the app rating screen by installing the splash screen, setting the container layout and
 * then, once started, placing a RateTheAppFragment into that container.
 */
package com.ralvovio.couplet.ui.rateapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.commit
import com.ralvovio.couplet.R

class RateTheAppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen API expects.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart; the fragment is added the first time only.
        if (supportFragmentManager.findFragmentById(R.id.rate_app_container) == null) supportFragmentManager.commit {
            add(R.id.rate_app_container, RateTheAppFragment(), null)
        }
    }
}
