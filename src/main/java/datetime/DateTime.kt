package datetime

import android.content.Context
import android.text.format.DateUtils
import java.util.Date

/** How long ago the date was, such as "5 minutes ago" or "2 days ago". */
@Suppress("UNUSED_PARAMETER")
fun Date.timeElapsed(context: Context): String =
    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
