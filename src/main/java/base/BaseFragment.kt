package base

import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** A fragment with the given layout. */
open class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {
    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
