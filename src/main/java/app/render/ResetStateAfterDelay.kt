/*
 * Hides a shown flag after 300 ms; a flag that is already false returns at once.
 */
package app.render

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetStateAfterDelay(visible: MutableState<Boolean>) {
  if (visible.value) {
    delay(300)
    visible.value = false
  }
}
