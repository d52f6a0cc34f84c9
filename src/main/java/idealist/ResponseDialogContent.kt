/*
 * A dialog card asks for an optional note before a YES or MAYBE answer is sent. The composable
 * keeps its open flag and its note text as remembered state. Cancel only hides the card. Send
 * hides it and starts SubmitResponseBlock in the fragment's lifecycle scope with the trimmed note.
 */
package idealist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentIdeaListBinding
import com.ralvovio.couplet.domain.model.UserResponse
import com.ralvovio.couplet.ui.ideaList.IdeaListFragment
import com.ralvovio.couplet.ui.theme.AppTheme
import kotlinx.coroutines.launch

/** The note card before a YES or MAYBE: sending it votes with the note, cancelling votes not. */
class ResponseDialogContent(
    private val fragment: IdeaListFragment,
    private val binding: FragmentIdeaListBinding,
    private val userResponse: UserResponse,
) {
    /**
     * Both states are remembered with this instance as their key, so a new ResponseDialogContent
     * starts open with an empty note instead of reusing the last one's.
     */
    val content: @Composable () -> Unit = {
        var open by remember(this@ResponseDialogContent) { mutableStateOf(true) }
        var note by remember(this@ResponseDialogContent) { mutableStateOf("") }
        if (open) AppTheme(dynamicColor = false) {
            Card(Modifier.padding(24.dp)) {
                Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.response_note_title), style = MaterialTheme.typography.titleLarge)
                    OutlinedTextField(note, { note = it }, label = { Text(stringResource(R.string.response_note_hint)) })
                    Row {
                        TextButton(onClick = { open = false }) { Text(stringResource(R.string.cancel)) }
                        // The note is read when the button is clicked and then trimmed, and a
                        // blank note such as "  " is passed on as null rather than as an empty
                        // string. The launch is tied to the fragment's lifecycle, so it is
                        // cancelled if the fragment is destroyed first.
                        TextButton(onClick = {
                            open = false
                            fragment.lifecycleScope.launch(block = SubmitResponseBlock(binding, fragment, userResponse, note.trim().ifEmpty { null }))
                        }) { Text(stringResource(R.string.response_note_send)) }
                    }
                }
            }
        }
    }
}
