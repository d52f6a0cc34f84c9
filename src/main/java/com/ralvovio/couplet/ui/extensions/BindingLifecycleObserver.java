/*
 * Ties the clearing of a FragmentViewBindingProperty to the destruction of the lifecycle it
 * watches. The handler is bound to the main looper when the observer is built, so the clear runs
 * as a later main-thread message, not inside the onDestroy callback.
 */
package com.ralvovio.couplet.ui.extensions;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

final class BindingLifecycleObserver implements DefaultLifecycleObserver {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FragmentViewBindingProperty property;

    public BindingLifecycleObserver(FragmentViewBindingProperty property) {
        this.property = property;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Detaching first means this observer gets no more callbacks from that lifecycle.
        owner.getLifecycle().removeObserver(this);
        // the property is released on the main thread after the observer is detached
        this.handler.post(new ClearBindingRunnable(this.property));
    }
}
