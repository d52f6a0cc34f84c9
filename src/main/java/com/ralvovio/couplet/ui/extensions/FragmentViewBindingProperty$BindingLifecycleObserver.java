package com.ralvovio.couplet.ui.extensions;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.g_2;

final class FragmentViewBindingProperty$BindingLifecycleObserver implements g_2 {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FragmentViewBindingProperty property;

    /**
     * Holds the property so it can be released once the owner's lifecycle reaches this callback.
     */
    public FragmentViewBindingProperty$BindingLifecycleObserver(FragmentViewBindingProperty property) {
        this.property = property;
    }

    @Override
    public final void c(LifecycleOwner owner) {
        // The observer removes itself first, so the release below is posted only once per owner.
        owner.getLifecycle().b(this);
        // the property is released on the main thread after the observer is detached
        this.handler.post(new ClearBindingRunnable(this.property));
    }
}
