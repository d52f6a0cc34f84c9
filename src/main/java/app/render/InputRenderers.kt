/*
 * Draws the input components, each showing a value read from the screen state's values map by its
 * state key. Every edit goes to the view model's onTextChange as a string. TextInput and
 * PasswordField are rebuilt as TextField components so they share textField. Checkbox, select and
 * slider keep a local copy remembered against the stored value, so the user's change shows at once
 * and a different value from the server replaces it. The date picker builds a month grid from a
 * year * 12 + month index, with days after an offset that starts on Sunday.
 */
package app.render

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rl.syp.data.model.Component
import com.rl.syp.data.model.UiState
import com.rl.syp.presentation.MideNexViewModel
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.Job

/**
 * Draws the input components. Each shows its value from the screen's state and hands a new value to
 * the view model as a text change of its state key (a checkbox "true"/"false", a date "yyyy-MM-dd").
 */
@Composable
internal fun renderInput(component: Component, uiState: UiState, viewModel: MideNexViewModel) {
    // Any other component draws nothing. A TextInput without a state key uses its id, and an input
    // type of "password" hides its text.
    when (component) {
        is Component.TextField -> textField(component, uiState, viewModel)

        is Component.TextInput -> textField(
            Component.TextField(
                id = component.id, label = component.label, placeholder = component.placeholder,
                stateKey = component.state ?: component.id, keyboardType = component.inputType
            ),
            uiState, viewModel, hidden = component.inputType == "password"
        )

        is Component.PasswordField -> {
            // Whether the password shows is local to this composition and starts hidden.
            var revealed by remember { mutableStateOf(false) }
            // The PasswordField's state key and error pass through unchanged, and the keyboard
            // type is set to "password".
            val field = Component.TextField(
                id = component.id, label = component.label, placeholder = component.placeholder,
                stateKey = component.stateKey, error = component.error, keyboardType = "password"
            )
            // With the toggle turned off there is no trailing button, and the text stays hidden.
            textField(field, uiState, viewModel, hidden = !revealed, trailing = if (!component.showRevealToggle) null else { ->
                TextButton(onClick = { revealed = !revealed }) {
                    // The word is the button's text when no icon loads, and the icon's content
                    // description when one does.
                    val word = if (revealed) "Hide" else "Show"
                    val toggleColor = parseColor(component.toggleColor)
                    // The reveal asset shows while the text is hidden, and the conceal asset while
                    // it is shown.
                    val icon = loadImage((if (revealed) component.concealAssetId else component.revealAssetId)?.let { viewModel.getAssetUri(it) })
                    // The icon is tinted only when the toggle colour parses.
                    if (icon != null) Image(icon, word, Modifier.size(24.dp), colorFilter = toggleColor?.let { ColorFilter.tint(it) })
                    else Text(word, color = toggleColor ?: Color.Unspecified)
                }
            })
        }

        is Component.Checkbox -> {
            // Only the exact string "true" counts as checked; a missing key or any other value
            // leaves the box empty.
            val stored = uiState.values[component.stateKey] == "true"
            var checked by remember(stored) { mutableStateOf(stored) }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().toggleable(checked, role = Role.Checkbox) {
                    // The whole row toggles. The new state goes to the view model as "true" or
                    // "false".
                    checked = it
                    viewModel.onTextChange(component.stateKey, it.toString())
                }
            ) {
                // With no handler of its own, the checkbox only shows the state, and taps reach
                // the row's toggleable.
                Checkbox(checked = checked, onCheckedChange = null)
                Text(component.label, modifier = Modifier.padding(start = 8.dp))
            }
        }

        is Component.Select -> {
            // A missing value leaves nothing chosen, and the button then shows "—".
            val stored = uiState.values[component.stateKey]
            var chosen by remember(stored) { mutableStateOf(stored) }
            var expanded by remember { mutableStateOf(false) }
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(component.label, style = MaterialTheme.typography.labelLarge)
                Box {
                    OutlinedButton(onClick = { expanded = true }) { Text(chosen ?: "—") }
                    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                        // Options appear in list order. Picking an option, even the one already
                        // chosen, closes the menu and sends it.
                        component.options.forEach { option ->
                            DropdownMenuItem(text = { Text(option) }, onClick = {
                                expanded = false
                                chosen = option
                                viewModel.onTextChange(component.stateKey, option)
                            })
                        }
                    }
                }
                // The error text shows under the menu whenever the component has one.
                component.error?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
            }
        }

        is Component.Slider -> {
            // A missing or non-numeric stored value starts the slider at minValue.
            val stored = uiState.values[component.stateKey]?.toFloatOrNull() ?: component.minValue
            // Dragging changes only this local value; the view model hears of it once, when the
            // drag ends.
            var value by remember(stored) { mutableFloatStateOf(stored) }
            // Whole numbers, and values within float error of one (as the step snap leaves them), show
            // and go to the server without a fraction.
            fun shown() = if (abs(value - value.roundToInt()) < 1e-4f) value.roundToInt().toString() else value.toString()
            Column(modifier = Modifier.fillMaxWidth()) {
                Row {
                    component.label?.let { Text(it, modifier = Modifier.weight(1f)) }
                    // With showValue set, the number follows the thumb live while dragging.
                    if (component.showValue) Text(shown())
                }
                // steps counts the stops between the two ends, so 0 to 10 with 9 steps lands on
                // whole numbers. No steps leaves the slider continuous.
                Slider(
                    value = value,
                    onValueChange = { value = it },
                    onValueChangeFinished = { viewModel.onTextChange(component.stateKey, shown()) },
                    valueRange = component.minValue..component.maxValue,
                    steps = component.steps ?: 0
                )
            }
        }

        is Component.DatePicker -> datePicker(component, uiState, viewModel)

        else -> Unit
    }
}

/** A text field whose changes go through [TextFieldChangeHandler]; until the user types, it shows the server's value. */
@Composable
private fun textField(
    component: Component.TextField,
    uiState: UiState,
    viewModel: MideNexViewModel,
    hidden: Boolean = false,
    trailing: (@Composable () -> Unit)? = null
) {
    // A missing key shows as an empty field.
    val stored = uiState.values[component.stateKey].orEmpty()
    val scope = rememberCoroutineScope()
    // These three holders outlive recompositions and go to the change handler. Once hasUserEdited
    // is true, server values stop replacing what the user typed.
    val hasUserEdited = remember { mutableStateOf(false) }
    // The cursor starts after the last character.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(stored, TextRange(stored.length))) }
    val debounceJob = remember { mutableStateOf<Job?>(null) }
    // Runs again whenever the stored value changes.
    LaunchedEffect(stored) {
        if (!hasUserEdited.value) textFieldValue.value = TextFieldValue(stored, TextRange(stored.length))
    }
    OutlinedTextField(
        value = textFieldValue.value,
        onValueChange = remember(component) {
            // A new handler is made only when the component changes, and a missing debounce
            // becomes 0.
            TextFieldChangeHandler(component.debounceMs ?: 0, scope, viewModel, component, hasUserEdited, textFieldValue, debounceJob)
        },
        label = { Text(component.label) },
        placeholder = component.placeholder.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
        isError = component.error != null,
        supportingText = component.error?.let { { Text(it) } },
        visualTransformation = if (hidden) PasswordVisualTransformation() else VisualTransformation.None,
        trailingIcon = trailing,
        keyboardOptions = KeyboardOptions(
            keyboardType = when (component.keyboardType) {
                "email" -> KeyboardType.Email
                "number" -> KeyboardType.Number
                "phone" -> KeyboardType.Phone
                "password" -> KeyboardType.Password
                else -> KeyboardType.Text
            }
        ),
        minLines = component.minLines ?: 1,
        maxLines = component.maxLines ?: Int.MAX_VALUE,
        textStyle = LocalTextStyle.current.copy(color = parseColor(component.textColor) ?: Color.Unspecified),
        modifier = Modifier.fillMaxWidth()
    )
}

/** A month of days with arrows to the months before and after, within the component's min and max dates. */
@Composable
private fun datePicker(component: Component.DatePicker, uiState: UiState, viewModel: MideNexViewModel) {
    // The stored value wins over preSelectedDate. With neither, no day is highlighted.
    val stored = uiState.values[component.stateKey] ?: component.preSelectedDate
    var chosen by remember(stored) { mutableStateOf(stored) }
    // The month shown, as year * 12 + month (0-11): the chosen date's month, else this month.
    var month by remember { mutableIntStateOf(monthIndex(stored ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))) }
    val accent = parseColor(component.accentColor) ?: MaterialTheme.colorScheme.primary
    val textColor = parseColor(component.textColor) ?: LocalContentColor.current
    // clear() drops the time fields, so first is midnight on day 1. Index 12y + 3 gives year y and
    // Calendar month 3, which is April.
    val first = Calendar.getInstance().apply { clear(); set(month / 12, month % 12, 1) }
    val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
    // The number of blank cells before day 1 in a Sunday-first row; a month that starts on a
    // Wednesday gives 3.
    val offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
    // Limits are compared by month index, so the arrows stop at the months of minDate and maxDate.
    val canGoBack = component.minDate == null || month > monthIndex(component.minDate)
    val canGoOn = component.maxDate == null || month < monthIndex(component.maxDate)
    Column(modifier = Modifier.fillMaxWidth().background(parseColor(component.backgroundColor) ?: Color.Transparent).padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The last argument is 0 on this back button and 1 on the forward one.
            IconButton(onClick = { month-- }, enabled = canGoBack) { MonthNavIconRenderer(textColor, canGoBack, 0) }
            Text(
                SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.time),
                color = textColor, textAlign = TextAlign.Center, modifier = Modifier.weight(1f)
            )
            IconButton(onClick = { month++ }, enabled = canGoOn) { MonthNavIconRenderer(textColor, canGoOn, 1) }
        }
        Row {
            // The shortWeekdays array is indexed from Calendar.SUNDAY = 1, so dropping index 0
            // leaves Sunday to Saturday, which matches the grid's columns.
            DateFormatSymbols.getInstance().shortWeekdays.drop(1).forEach {
                Text(it.take(2), color = textColor, textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall, modifier = Modifier.weight(1f))
            }
        }
        // Rows are (offset + days) / 7 rounded up; an offset of 3 and 31 days gives 5 rows.
        for (week in 0 until (offset + days + 6) / 7) Row {
            for (weekday in 0 until 7) {
                // Cells before day 1 or after the last day get values outside 1..days and are left
                // blank.
                val day = week * 7 + weekday - offset + 1
                // Zero padding keeps the string order the same as date order, which the min and
                // max checks rely on.
                val date = String.format(Locale.US, "%04d-%02d-%02d", month / 12, month % 12 + 1, day)
                // A day is open only if it is real and lies within the min and max dates, compared
                // as "yyyy-MM-dd" strings.
                val open = day in 1..days && (component.minDate == null || date >= component.minDate) &&
                    (component.maxDate == null || date <= component.maxDate)
                // The chosen day gets an accent circle. Clicking an open day selects it and sends
                // it.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.weight(1f).aspectRatio(1f)
                        .then(if (date == chosen) Modifier.background(accent, CircleShape) else Modifier)
                        .then(if (open) Modifier.clickable { chosen = date; viewModel.onTextChange(component.stateKey, date) } else Modifier)
                ) {
                    // The chosen day's number is white, and days outside the limits are dimmed to
                    // 30% opacity.
                    if (day in 1..days) Text(
                        "$day",
                        color = if (date == chosen) Color.White else textColor.copy(alpha = if (open) 1f else 0.3f)
                    )
                }
            }
        }
    }
}

/** "yyyy-MM-dd" as year * 12 + month (0-11). */
private fun monthIndex(date: String) = date.take(4).toInt() * 12 + date.substring(5, 7).toInt() - 1
