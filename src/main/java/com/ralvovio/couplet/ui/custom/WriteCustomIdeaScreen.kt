/*
 * Draws the custom-idea form from WriteCustomIdeaViewModel's state and sends each edit and each
 * save tap back to it. The view model owns the text, the saving flag, the error and the saved
 * flag. When saved turns true, the screen calls onNavigateUp once.
 */
package com.ralvovio.couplet.ui.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import custom.WriteCustomIdeaViewModel

/** A form for an idea of the couple's own; once saved, the screen goes up. */
@Composable
fun WriteCustomIdeaScreen(viewModel: WriteCustomIdeaViewModel, onNavigateUp: () -> Unit) {
    val state by viewModel.state.collectAsState()
    // Keyed on saved, the effect reruns only when the flag changes, so recompositions while it
    // stays true don't navigate up twice; false does nothing.
    LaunchedEffect(state.saved) { if (state.saved) onNavigateUp() }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Going back here leaves without calling save.
            IconButton(onClick = onNavigateUp) {
                Icon(painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.back))
            }
            Text(stringResource(R.string.custom_idea_title), style = MaterialTheme.typography.headlineSmall)
        }
        // The field shows only state.text, so a keystroke appears once onTextChanged has updated
        // the state.
        OutlinedTextField(
            value = state.text,
            onValueChange = viewModel::onTextChanged,
            label = { Text(stringResource(R.string.custom_idea_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Shown only while the state carries an error message.
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Disabled for blank or whitespace-only text and while a save is running, so a second tap
        // can't start another save.
        Button(onClick = viewModel::save, enabled = state.text.isNotBlank() && !state.isSaving) {
            Text(stringResource(R.string.custom_idea_save))
        }
    }
}
