/*
 * Draws the support ticket screen from a FeedbackStateUiModel and keeps no state of its own; every
 * user action goes out through a callback. In the header, the titleDecorate text inside the title
 * is tinted with the primary color. Each item of the form then becomes a field: the
 * multiple-choice item becomes the subject field with its drop-down list, and the comment item
 * becomes the message field. A bottom row clears everything or sends, with sending gated by
 * canSend, and the sent notice and any error follow below it.
 */
package com.ralvovio.couplet.ui.feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.FeedbackItem
import com.ralvovio.couplet.ui.theme.AppTheme

/** A support ticket: the form's subject (typed, or picked from its list) and message, each cleared alone or all at once, then sent. */
@Composable
fun Feedback(
    stateUiModel: FeedbackStateUiModel,
    onBackClick: () -> Unit,
    onClearFeedbackClick: () -> Unit,
    onSubjectTextChanged: (String) -> Unit,
    onMessageTextChanged: (String) -> Unit,
    onClearSubjectTextClick: () -> Unit,
    onClearMessageTextClick: () -> Unit,
    onSendTicketClick: () -> Unit,
    onExpandSubjectListClick: () -> Unit,
) = AppTheme(dynamicColor = false) {
    val form = stateUiModel.form
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick) {
                Icon(painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.back))
            }
            val title = stringResource(form.title)
            val decorated = stringResource(form.titleDecorate)
            Text(buildAnnotatedString {
                append(title)
                // Tints the first occurrence of the decorated text. For example, the title
                // "Contact support" with the decorated text "support" gives start 8 and styles 8
                // to 15. When the decorated text is absent, indexOf gives -1 and the title stays
                // plain.
                val start = title.indexOf(decorated)
                if (start >= 0) addStyle(SpanStyle(color = MaterialTheme.colorScheme.primary), start, start + decorated.length)
            }, style = MaterialTheme.typography.headlineSmall)
        }
        Text(stringResource(form.subtitle))
        form.feedbackItems.forEach { item ->
            Spacer(Modifier.height(12.dp))
            when (item) {
                is FeedbackItem.MultipleChoiceItem -> {
                    // The subject can be typed only when the item allows other answers; otherwise
                    // the field is read-only and changes only when a choice is picked.
                    OutlinedTextField(
                        value = stateUiModel.subject,
                        onValueChange = onSubjectTextChanged,
                        readOnly = !item.allowOther,
                        label = { Text(stringResource(item.title)) },
                        trailingIcon = {
                            Row {
                                // The clear icon shows only while there is a subject to clear.
                                if (stateUiModel.subject.isNotEmpty()) ClearButton(R.string.feedback_clear_subject, onClearSubjectTextClick)
                                IconButton(onClick = onExpandSubjectListClick) {
                                    Icon(Icons.Filled.ArrowDropDown, contentDescription = stringResource(R.string.feedback_subjects))
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // While the list is expanded, item.choices are listed inline below the field,
                    // in the order given.
                    if (stateUiModel.isSubjectListExpanded) item.choices.forEach { choice ->
                        val text = stringResource(choice.text)
                        // Picking a choice passes its localized text through the same callback as
                        // typing, so the subject always holds display text.
                        Text(text, Modifier.fillMaxWidth().clickable { onSubjectTextChanged(text) }.padding(12.dp))
                    }
                }
                is FeedbackItem.CommentItem -> OutlinedTextField(
                    value = stateUiModel.message,
                    onValueChange = onMessageTextChanged,
                    label = { Text(stringResource(item.title)) },
                    trailingIcon = {
                        if (stateUiModel.message.isNotEmpty()) ClearButton(R.string.feedback_clear_message, onClearMessageTextClick)
                    },
                    minLines = 4,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
        Row(Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onClearFeedbackClick) { Text(stringResource(R.string.feedback_clear_all)) }
            // Disabled unless both fields have non-blank text and no send is in progress.
            Button(onClick = onSendTicketClick, enabled = stateUiModel.canSend) { Text(stringResource(R.string.feedback_send)) }
        }
        // The notice stays until the subject or the message is edited, since both edits reset
        // isSent.
        if (stateUiModel.isSent) Text(stringResource(R.string.feedback_sent), style = MaterialTheme.typography.titleMedium)
        stateUiModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

/**
 * An icon button with the clear icon; description is the string resource id used as its content
 * description.
 */
@Composable
private fun ClearButton(description: Int, onClick: () -> Unit) = IconButton(onClick = onClick) {
    Icon(Icons.Filled.Clear, contentDescription = stringResource(description))
}
