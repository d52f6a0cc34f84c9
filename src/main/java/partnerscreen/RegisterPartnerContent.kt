/*
 * A Compose screen for answering a received partner invite. It reads the invite from the fragment
 * and the busy flag from the view model's LiveData, and it disables both answer buttons while a
 * call runs. Accepting goes through the fragment, while declining goes straight to the view model.
 */
package partnerscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.ui.invite.RegisterPartnerFragment
import dates.toDisplayDate
import androidx.compose.ui.platform.LocalContext

/** "Connect your partner": the invite that the account received, to accept or decline, or word that none came yet. */
@Composable
fun RegisterPartnerContent(fragment: RegisterPartnerFragment) {
    // The LiveData is turned into a flow only once and remembered, so recomposition does not
    // subscribe again. Until the flow emits, processing counts as false and the buttons start
    // enabled.
    val processing by remember { fragment.viewModel.isProcessing.asFlow() }.collectAsState(false)
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(stringResource(R.string.connect_partner_title), style = MaterialTheme.typography.headlineSmall)
        val invite = fragment.invite
        // A null invite shows the no-invite line in place of the card.
        if (invite == null) Text(stringResource(R.string.connect_partner_no_invite))
        else InviteCard(invite, enabled = !processing, onAccept = { fragment.accept(invite) }, onDecline = { fragment.viewModel.decline(invite) })
    }
}

/** Who sent the invite and when, with its two answers. */
@Composable
fun InviteCard(invite: InviteModel, enabled: Boolean, onAccept: () -> Unit, onDecline: () -> Unit) {
    // The card emits its views directly into the caller's column, so they take that column's 16 dp
    // spacing.
    Text(stringResource(R.string.connect_partner_invited, invite.inviterDisplayName), style = MaterialTheme.typography.titleMedium)
    // The sent-date line appears only when the invite has a timestamp.
    invite.timestamp?.let { Text(stringResource(R.string.pending_sent_date, it.toDisplayDate(LocalContext.current))) }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Button(onClick = onAccept, enabled = enabled) { Text(stringResource(R.string.accept_invite)) }
        OutlinedButton(onClick = onDecline, enabled = enabled) { Text(stringResource(R.string.decline_invite)) }
    }
}
