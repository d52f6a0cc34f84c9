/*
 * Holds the onboarding's theme and closing steps. ThemeScreen wraps itself in AppTheme with the
 * persona it collects from HomeViewModel, so a chip tap recolors the step at once. ClearScreen
 * leaves the onboarding through a global action to the tab bar.
 */
package com.ralvovio.couplet.ui.onboardingv2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.findNavController
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.AppTheme
import com.ralvovio.couplet.ui.theme.Persona

/** Picks the app's look. */
@Composable
fun ThemeScreen(viewModel: HomeViewModel) {
    // Collection pauses while the lifecycle is below STARTED.
    val persona by viewModel.persona.collectAsStateWithLifecycle()
    AppTheme(personality = persona, dynamicColor = false) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.theme_title), style = MaterialTheme.typography.headlineMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // There is one chip per Persona entry, labelled in title case; for example,
                // ROMANTIC shows as "Romantic".
                Persona.entries.forEach {
                    FilterChip(selected = it == persona, onClick = { viewModel.selectPersona(it) },
                        label = { Text(it.name.lowercase().replaceFirstChar(Char::uppercase)) })
                }
            }
        }
    }
}

/** The end of the onboarding: all clear, on into the program. */
@Composable
fun ClearScreen() {
    // findNavController walks up the view tree from this view, so the screen must sit inside a
    // navigation host.
    val view = LocalView.current
    AppTheme(dynamicColor = false) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.clear_title), style = MaterialTheme.typography.headlineMedium)
            // Because the action is global, it works from whichever destination shows this screen.
            Button(onClick = { view.findNavController().navigate(R.id.action_global_tabbarFragment) }, Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.next))
            }
        }
    }
}
