/*
 * Tracks whether an observed lifecycle sits between ON_START and ON_STOP, keeping that in a public
 * flag that all other events leave unchanged.
 */
package com.ralvovio.couplet.notifications;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AppLifecycleObserver implements LifecycleEventObserver {
    /**
     * Starts false; true from ON_START until the next ON_STOP.
     */
    public boolean started;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_START:
                this.started = true;
                break;
            case ON_STOP:
                this.started = false;
                break;
            default:
                break;
        }
    }
}
