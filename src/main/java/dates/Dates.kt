package dates

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/** The date in the device's own date format. */
fun Date.toDisplayDate(context: Context): String = DateFormat.getDateFormat(context).format(this)
