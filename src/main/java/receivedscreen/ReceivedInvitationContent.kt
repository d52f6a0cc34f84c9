/*
 * Shows the invite from the navigation arguments as a card with accept and decline actions that go
 * to PendingInviteViewModel. An effect collects the acceptance result and navigates up on each
 * emission. Declining does not leave the screen here.
 */
package receivedscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.navigation.fragment.findNavController
import com.ralvovio.couplet.ui.invitation.ReceivedInvitationFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import partnerscreen.InviteCard
import pendinginvite.PendingInviteViewModel

/** The invite of the arguments, to accept or decline; once the backend took the acceptance, the screen goes up. */
@Composable
fun ReceivedInvitationContent(fragment: ReceivedInvitationFragment) {
    // remember keeps the same view model lookup across recompositions.
    val viewModel = remember { fragment.getViewModel<PendingInviteViewModel>() }
    val invite = fragment.args.invite
    // Keyed on the view model, so the collection starts once and is restarted only if the view
    // model instance changes. Only a successful acceptance emits a value.
    LaunchedEffect(viewModel) { viewModel.acceptInviteResult.asFlow().collect { fragment.findNavController().navigateUp() } }
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        InviteCard(invite, enabled = true, onAccept = { viewModel.acceptInvite(invite) }, onDecline = { viewModel.declineInvite(invite) })
    }
}
