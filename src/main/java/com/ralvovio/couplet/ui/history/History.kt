/*
 * Draws the history screen from a HistoryStateUiModel and passes back, retry and idea taps to
 * callbacks. Under the title row it shows exactly one of four things: a spinner while loading, the
 * error with a retry button, an empty-history message, or a lazy list of answered ideas. Tapping
 * an idea asks for it to be opened, and only the idea whose id equals openedIdeaId shows its vote
 * and match dates.
 */
package com.ralvovio.couplet.ui.history

import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.HistoryIdeaModel
import com.ralvovio.couplet.ui.theme.AppTheme
import java.util.Date

/** The ideas the user answered, with the answer and whether the partner's made a match. */
@Composable
fun History(
    stateUiModel: HistoryStateUiModel,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onHistoryClick: (HistoryIdeaModel) -> Unit,
) = AppTheme(dynamicColor = false) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick) {
                Icon(painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.back))
            }
            Text(stringResource(R.string.history_title), style = MaterialTheme.typography.headlineSmall)
        }
        val history = stateUiModel.history
        when {
            // Loading wins over any error or history that is still in the state.
            stateUiModel.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            // A missing history with no error also lands here, showing an empty line above the
            // retry button. This branch also lets history be treated as non-null below.
            stateUiModel.error != null || history == null -> {
                Text(stateUiModel.error.orEmpty())
                Button(onClick = onRetryClick) { Text(stringResource(R.string.retry)) }
            }
            history.ideas.isEmpty() -> Text(stringResource(R.string.history_empty))
            else -> LazyColumn {
                items(history.ideas) { idea ->
                    Column(Modifier.fillMaxWidth().clickable { onHistoryClick(idea) }.padding(vertical = 8.dp)) {
                        Text(idea.localizedDescription ?: idea.description, style = MaterialTheme.typography.bodyLarge)
                        Text(stringResource(R.string.history_your_answer, idea.userResponse.name))
                        if (idea.isMatch) {
                            // When partner?.nameText yields null, the generic your_partner string
                            // is used instead.
                            Text(stringResource(R.string.history_match, history.partner?.nameText ?: stringResource(R.string.your_partner)))
                        }
                        if (stateUiModel.openedIdeaId == idea.id) {
                            // Dates use the device's medium date format, and the timestamps are
                            // read as milliseconds since the epoch, as Date expects.
                            val format = DateFormat.getMediumDateFormat(LocalContext.current)
                            Text(stringResource(R.string.history_voted_on, format.format(Date(idea.votedTimestamp))))
                            // The match date appears only when the idea has one.
                            idea.matchCreatedTimestamp?.let { Text(stringResource(R.string.history_matched_on, format.format(Date(it)))) }
                        }
                    }
                    // A divider follows every row, including the last one.
                    HorizontalDivider()
                }
            }
        }
    }
}
