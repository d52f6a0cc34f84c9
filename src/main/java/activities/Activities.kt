package activities

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/** Lets the screen below show through this activity's window. */
fun Activity.makeTransparent() {
    // Replaces the theme's window background; views drawn in the window still cover it.
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}
