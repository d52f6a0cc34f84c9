/*
 * Builds the numbered onboarding steps from one shared composable. Each public screen passes a
 * step key, title and text resources, an optional options array, and its navigation callbacks. The
 * shared step gets OnboardingViewModelV2 from Koin and keeps the chosen option in saveable state.
 * On Next it sends the step key with the choice, if there is one, and then calls the continue
 * callback.
 */
package com.ralvovio.couplet.ui.onboardingv2

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton

import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.AppTheme
import org.koin.androidx.compose.koinViewModel

/**
 * One onboarding step: a title, a text, and, where [options] is given, a choice that the step's view
 * model sends when the user goes on.
 */
@Composable
private fun OnboardingStep(
    step: String,
    @StringRes title: Int,
    @StringRes text: Int,
    @ArrayRes options: Int?,
    onBack: () -> Unit,
    onContinue: () -> Unit,
    onSkip: (() -> Unit)? = null,
) {
    // The view model is resolved from Koin for the current ViewModelStoreOwner.
    val viewModel: OnboardingViewModelV2 = koinViewModel()
    // Null options give an empty list, so no radio rows show and Next is always enabled.
    val choices = options?.let { stringArrayResource(it).toList() }.orEmpty()
    // rememberSaveable keeps the choice across configuration changes. It starts as null, so no
    // option is preselected.
    var chosen by rememberSaveable { mutableStateOf<String?>(null) }
    AppTheme(dynamicColor = false) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                TextButton(onClick = onBack) { Text(stringResource(R.string.back)) }
                Text(stringResource(title), style = MaterialTheme.typography.headlineMedium)
                Text(stringResource(text))
                // The row and its radio button both set the choice, so a tap anywhere on the row
                // selects it.
                choices.forEach { choice ->
                    Row(
                        Modifier.fillMaxWidth().selectable(chosen == choice, onClick = { chosen = choice }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = chosen == choice, onClick = { chosen = choice })
                        Text(choice)
                    }
                }
                // The displayed label is sent as is, without lowercasing. Nothing is sent when no
                // choice exists, but onContinue still runs.
                Button(
                    onClick = {
                        chosen?.let { viewModel.answer(step, it) }
                        onContinue()
                    },
                    enabled = choices.isEmpty() || chosen != null,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(stringResource(R.string.next)) }
                // Skip appears only when a skip callback is given, and it sends no answer.
                onSkip?.let { TextButton(onClick = it) { Text(stringResource(R.string.skip)) } }
            }
        }
    }
}

/**
 * The goal step is the only one that offers Skip.
 */
@Composable
fun Onboarding1GoalScreen(onBack: () -> Unit, onContinue: () -> Unit, onSkip: () -> Unit) =
    OnboardingStep("goal", R.string.onboarding_goal_title, R.string.onboarding_goal_text, R.array.onboarding_goals, onBack, onContinue, onSkip)

/**
 * The explanation step has no options, so it never sends an answer.
 */
@Composable
fun Onboarding2ExplanationScreen(onBack: () -> Unit, onNext: () -> Unit) =
    OnboardingStep("explanation", R.string.onboarding_explanation_title, R.string.onboarding_explanation_text, null, onBack, onNext)

@Composable
fun Onboarding3SpicinessScreen(onBack: () -> Unit, onContinue: () -> Unit) =
    OnboardingStep("spiciness", R.string.onboarding_spiciness_title, R.string.onboarding_spiciness_text, R.array.onboarding_spiciness, onBack, onContinue)

/**
 * This step uses the same moods array as the mood screen's chips.
 */
@Composable
fun Onboarding4MoodScreen(onBack: () -> Unit, onFinish: () -> Unit) =
    OnboardingStep("mood", R.string.onboarding_mood_title, R.string.onboarding_mood_text, R.array.onboarding_moods, onBack, onFinish)

/**
 * A purpose answer is required before Next is enabled.
 */
@Composable
fun Onboarding5PurposeScreen(onBack: () -> Unit, onContinue: () -> Unit) =
    OnboardingStep("purpose", R.string.onboarding_purpose_title, R.string.onboarding_purpose_text, R.array.onboarding_purposes, onBack, onContinue)
