/*
 * Asks for the notification permission during onboarding. Next launches the system request for
 * POST_NOTIFICATIONS through the launcher it is given. The grant result goes to whatever callback
 * the caller registered with that launcher.
 */
package com.ralvovio.couplet.ui.onboarding.notificationpermission

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.AppTheme
import permission.NotificationPermissionViewModel

@Composable
fun NotificationPermissionScreen(viewModel: NotificationPermissionViewModel, launcher: ActivityResultLauncher<String>) {
    AppTheme(dynamicColor = false) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
                Text(stringResource(R.string.notification_permission_title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(R.string.notification_permission_text))
                // The launcher must already be registered by its host. The system shows this
                // runtime request only on API 33 and up.
                Button(onClick = { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.next))
                }
            }
        }
    }
}
