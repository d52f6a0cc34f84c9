/*
 * A change callback for a text field that shows each edit at once and sends the text to the view
 * model, either right away or after a debounce. With a positive debounceMs, each edit cancels the
 * job held in debounceJob and launches a new one, so only the last text in the window reaches
 * onTextChange. The MutableState holders are shared with the caller, which keeps them across
 * calls.
 */
package app.render

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.rl.syp.data.model.Component
import com.rl.syp.presentation.MideNexViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TextFieldChangeHandler(
    debounceMs: Int,
    scope: CoroutineScope,
    viewModel: MideNexViewModel,
    textField: Component.TextField,
    hasUserEdited: MutableState<Boolean>,
    textFieldValue: MutableState<TextFieldValue>,
    debounceJob: MutableState<Job?>
) : Function1<TextFieldValue, Unit> {

    val debounceMs       = debounceMs
    val scope            = scope
    val viewModel        = viewModel
    val textField        = textField
    val hasUserEdited    = hasUserEdited
    val textFieldValue   = textFieldValue
    val debounceJob      = debounceJob

    override fun invoke(newValue: TextFieldValue) {
        hasUserEdited.value = true                    // mark "dirty"
        textFieldValue.value = newValue               // always update UI immediately

        val raw = newValue.text
        // When debounceMs is zero or negative, each change is sent synchronously and no job is
        // created.
        if (debounceMs > 0) {
            // debounced text change
            debounceJob.value?.cancel()
            // Example: with debounceMs 300 and edits "a" at 0 ms and "ab" at 100 ms, the first job
            // is cancelled and only "ab" is sent, at about 400 ms.
            debounceJob.value = scope.launch {
                sendTextChangeAfterDelay(debounceMs, viewModel, textField, raw)
            }
        } else {
            // immediate
            viewModel.onTextChange(textField.stateKey, raw)
        }
    }
}

/** Waits [debounceMs], then hands [text] to the view model as the field's change; a newer keystroke cancels the wait. */
internal suspend fun sendTextChangeAfterDelay(debounceMs: Int, viewModel: MideNexViewModel, textField: Component.TextField, text: String) {
    delay(debounceMs.toLong())
    viewModel.onTextChange(textField.stateKey, text)
}
