/*
 * Lists fourteen days starting today, each as the epoch milliseconds of its local midnight, and
 * reports a tap through onClickDate. The outcome comes back as scheduled: null shows nothing,
 * success shows the scheduled day, and failure shows the error.
 */
package com.ralvovio.couplet.presentation.dates.schedule

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.model.dates.CoupletDate
import com.ralvovio.couplet.ui.theme.AppTheme
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The next two weeks' days for the match's date; [onClickDate] gets the tapped day's start (ms), [scheduled] says how it went. */
@Composable
fun ScheduleDateScreen(args: ScheduleDateFragmentArgs, scheduled: Result<CoupletDate>?, onClickDate: (Long) -> Unit) = AppTheme(dynamicColor = false) {
    // The device locale's medium date style, used both for the result line and for the rows.
    val format = DateFormat.getMediumDateFormat(LocalContext.current)
    // remember has no key, so the list is computed once per composition, and a screen left open
    // past midnight keeps the earlier days. The first entry is today at 00:00 in the system zone,
    // and the last is thirteen days later.
    val days = remember { (0L until 14L).map { LocalDate.now().plusDays(it).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() } }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.schedule_date_title), style = MaterialTheme.typography.headlineSmall)
        Text(args.idea, style = MaterialTheme.typography.bodyLarge)
        // onSuccess returns the same Result, so the chained onFailure runs only for a failure. A
        // failure with no message shows its exception's simple class name.
        scheduled?.onSuccess { Text(stringResource(R.string.schedule_date_done, format.format(Date(it.timestamp))), style = MaterialTheme.typography.titleMedium) }
            ?.onFailure { Text(it.message ?: it.javaClass.simpleName) }
        LazyColumn {
            items(days) { day ->
                Text(format.format(Date(day)), Modifier.fillMaxWidth().clickable { onClickDate(day) }.padding(vertical = 12.dp))
                HorizontalDivider()
            }
        }
    }
}
