package base

import android.content.Intent
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** A fragment with the given layout. */
open class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {
    fun showToast(message: String) {
        // requireContext throws when the fragment is not attached, so call this only while it is.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Throws when the fragment is not hosted by a navigation host.
     */
    fun controller(): NavController = findNavController()

    /** Opens [url] in the app that shows it (the store for another app's page). */
    fun openAnotherApp(url: String) = startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
}
