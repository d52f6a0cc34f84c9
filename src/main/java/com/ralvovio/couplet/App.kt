/*
 * Starts Koin with the application context, its fragment factory and appModule, then registers
 * Koin's AppLifecycleObserver on the process lifecycle.
 */
package com.ralvovio.couplet

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.ralvovio.couplet.notifications.AppLifecycleObserver
import com.ralvovio.couplet.di.appModule
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // This must run first, because get<AppLifecycleObserver>() below needs the modules that
        // startKoin loads.
        startKoin {
            androidContext(this@App)
            fragmentFactory()
            modules(appModule)
        }
        // Whether the app is in front
        ProcessLifecycleOwner.get().lifecycle.addObserver(get<AppLifecycleObserver>())
    }
}
