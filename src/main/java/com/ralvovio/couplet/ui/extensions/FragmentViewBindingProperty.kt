package com.ralvovio.couplet.ui.extensions

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, made by [bind] from the fragment's view on first use and released when
 * the view is destroyed.
 */
class FragmentViewBindingProperty<T : Any>(private val bind: (View) -> T) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    /**
     * The first read binds and registers one release for this view's lifecycle; requireView throws
     * when nothing is cached and there is no view.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: bind(thisRef.requireView()).also {
            binding = it
            thisRef.viewLifecycleOwner.lifecycle.addObserver(BindingLifecycleObserver(this))
        }

    /**
     * The next read binds again from the fragment's current view.
     */
    fun clear() {
        binding = null
    }
}

class ClearBindingRunnable(private val property: FragmentViewBindingProperty<*>) : Runnable {
    override fun run() = property.clear()
}

fun <T : Any> Fragment.viewBinding(bind: (View) -> T) = FragmentViewBindingProperty(bind)
