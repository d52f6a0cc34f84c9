/*
 * Shows an interactive lesson scene loaded from a URL, with a loading spinner, an error view with
 * retry, and the full player once a scene has decoded. ScenePlayerComponent drives the load and
 * hands the decoded JsonValue to ScenePlayerView. ScenePlayerView builds one ScenePlayer per scene
 * and reads its state holders for the header, step rail, canvas, caption, prompt, choices, verdict
 * and controls. User input flows back through player calls such as jumpTo, choose, back, next and
 * tapAt. Every text element gets its TextStyle from sceneStyle, which pulls typefaces from
 * FontLoader once its assets have been set.
 */
package app.scene

import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Typeface
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Picks one of three views from two pieces of state: the decoded scene and the failure flag. All
 * three reset when url changes because each holder is remembered with url as its key.
 */
@Composable
public fun ScenePlayerComponent(
    url: String,
    onDone: () -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current

    // The decoded scene; null while loading or after a failed load. Keyed on url.
    val doc = remember(url) { mutableStateOf<JsonValue?>(null) }
    // Set only through the failure callback given to loadScene. Nothing in this function clears it
    // again.
    val failed = remember(url) { mutableStateOf(false) }
    // Bumped by the retry button to run the load again.
    val retryToken = remember(url) { mutableIntStateOf(0) }

    // Animations switched off system-wide count as reduced motion.
    val reduceMotion =
        remember {
            // Reads the animator duration scale once per composition lifetime, falling back to 1
            // (normal motion) when the setting is absent. Any exception is treated as normal
            // motion.
            try {
                Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f,
                ) == 0f
            } catch (_: Exception) {
                false
            }
        }

    // Restarts on a new url or whenever the retry token is bumped. loadScene receives the scene
    // state holder and a callback that flags failure.
    LaunchedEffect(url, retryToken.intValue) {
        loadScene(url, context, doc) { failed.value = true }
    }

    when {
        // The order matters: a decoded scene wins even if the failure flag is still set, so a
        // successful retry shows the player.
        doc.value != null -> {
            ScenePlayerView(
                scene = doc.value!!,
                reduceMotion = reduceMotion,
                onDone = onDone,
                modifier = modifier,
            )
        }

        // Error view with the same minimum height as the spinner, so the card keeps its size
        // between states.
        failed.value -> {
            Column(
                modifier = modifier.fillMaxWidth().heightIn(min = 320.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = "This lesson didn't load.", color = Color(0xFF8A8A8E))
                TextButton(onClick = { retryToken.intValue++ }) { Text("Try again") }
            }
        }

        else -> {
            // Neither loaded nor failed, so a load is assumed to be in flight.
            Box(
                modifier = modifier.fillMaxWidth().heightIn(min = 320.dp),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
        }
    }
}

// The player surface: given a decoded scene and the reduce-motion preference it shows
// the header, step rail, canvas, caption, prompt, choices, verdict and controls.
@Composable
public fun ScenePlayerView(
    scene: JsonValue,
    reduceMotion: Boolean,
    onDone: () -> Unit,
    modifier: Modifier,
) {
    // The font loader reads the bundled fonts from the app's assets; set once.
    val assets = LocalContext.current.applicationContext.assets
    // FontLoader.assets is process-wide and set only on first use. The application context's
    // assets are used so the value does not depend on any one screen.
    if (FontLoader.assets == null) {
        FontLoader.assets = assets
    }
    // Keyed on the scene so a scene swap builds a fresh player.
    val player = remember(scene) { ScenePlayer(scene, reduceMotion) }

    // Releases the player when this view leaves composition, or when a new scene replaces it,
    // because the player is the effect key.
    DisposableEffect(player) { onDispose { player.destroy() } }

    // The theme is judged from the background's luminance: a black background (0) counts as dark,
    // a white one (1) as light.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    LaunchedEffect(player, isDark) { player.applyTheme(isDark) }

    // Reading the value here subscribes this view to it. The effect below restarts, and calls
    // runPending again, every time the flag changes in either direction.
    val hasPending = player.hasPending.value
    LaunchedEffect(player, hasPending) { player.runPending() }

    // Rebuilt only when the dark/light judgement flips.
    val palette = remember(isDark) { ColorPalette(isDark) }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(palette.surface)
                .border(1.dp, palette.tertiary, RoundedCornerShape(22.dp))
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Header: title (flex) + meta
        Row(modifier = Modifier.fillMaxWidth()) {
            // Takes all remaining width, so the meta text keeps its natural width. Both texts
            // align on their first baseline despite different sizes.
            Text(
                text = player.title,
                modifier = Modifier.weight(1f).alignByBaseline(),
                style =
                    sceneStyle(
                        font = "display",
                        size = 18f,
                        weight = 700f,
                        color = palette.primary,
                    ),
            )
            Spacer(Modifier.width(8.dp))
            // Meta is limited to one line and ellipsized, so a long value cannot push the title
            // into a narrow column.
            Text(
                text = player.meta,
                modifier = Modifier.alignByBaseline(),
                style =
                    sceneStyle(
                        font = "body",
                        size = 12.5f,
                        weight = 400f,
                        color = palette.secondary,
                    ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // ── Step rail: one bar per step; tapping a bar jumps to that step.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each bar's interaction source is remembered at its position in the loop. With
            // indication set to null, a tap on a bar draws no ripple.
            player.steps.indices.forEach { i ->
                val interaction = remember { MutableInteractionSource() }
                // Bars up to and including the current step are filled with the accent colour. For
                // example, stepIndex 2 of 5 fills bars 0, 1 and 2 and leaves 3 and 4 in the
                // tertiary colour.
                Box(
                    modifier =
                        Modifier
                            .weight(1f)
                            .height(5.dp)
                            .clip(RoundedCornerShape(50))
                            .background(if (i <= player.stepIndex.intValue) palette.background else palette.tertiary)
                            .clickable(interactionSource = interaction, indication = null) { player.jumpTo(i) },
                )
            }
        }

        // The canvas sits between the rail and the caption and takes its height from the scene's
        // aspect ratio.
        SceneCanvas(player)

        // ── Live caption
        Text(
            text = player.caption.value,
            modifier = Modifier.fillMaxWidth().heightIn(min = 72.dp),
            style =
                sceneStyle(
                    font = "body",
                    size = 16.5f,
                    weight = 400f,
                    color = palette.primary,
                    lineHeightPadding = 4f,
                ),
        )

        // ── Prompt with its progress, shown only while there is a prompt.
        if (player.prompt.value != null) {
            // Prompt text and progress share one tinted strip. The prompt takes the free width, so
            // the progress stays pinned to the right.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(palette.overlay)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = player.prompt.value!!,
                    modifier = Modifier.weight(1f),
                    style =
                        sceneStyle(
                            font = "body",
                            size = 13.5f,
                            weight = 600f,
                            color = palette.background,
                        ),
                )
                Spacer(Modifier.width(10.dp))
                // Tabular digits keep the progress text the same width as its numbers change, so
                // the prompt does not shift.
                Text(
                    text = player.progress.value,
                    style =
                        sceneStyle(
                            font = "body",
                            size = 13.5f,
                            weight = 600f,
                            color = palette.background,
                            tabular = true,
                        ),
                )
            }
        }

        // ── Answer choices
        if (player.choices.value.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each choice renders its own button. Whether it can be tapped is decided inside
                // ChoiceButton from the lock flag and the choice's state.
                player.choices.value.forEach { choice -> ChoiceButton(player, choice, palette) }
            }
        }

        // ── Verdict: correct/wrong
        player.feedback.value?.let { fb ->
            Text(
                text = fb.text,
                style =
                    sceneStyle(
                        font = "body",
                        size = 14f,
                        weight = 600f,
                        color = if (fb.good) palette.error else palette.warning,
                    ),
            )
        }

        // Controls receives onDone so the last step's button can finish the lesson through
        // player.next.
        Controls(player, palette, onDone)
    }
}

/**
 * Draws one answer as a tappable bordered row. Its colours come from the ordinal of the choice's
 * state, and its enabled flag combines the player-wide lock with that state.
 */
@Composable
public fun ChoiceButton(player: ScenePlayer, choice: Choice, palette: ColorPalette) {
    val state = choice.state
    // Border and fill follow the choice's state.
    val borderColor =
        when (state.ordinal) {
            // Ordinals 1 and 2 get the two highlight colours, at full strength for the border and
            // as a faint fill below. Every other ordinal uses the neutral tertiary border and
            // surface fill.
            1 -> palette.error
            2 -> palette.warning
            else -> palette.tertiary
        }
    val fill =
        when (state.ordinal) {
            1 -> palette.error.copy(alpha = 0.12f)
            2 -> palette.warning.copy(alpha = 0.1f)
            else -> palette.surface
        }
    // A choice can be tapped only while choices are unlocked and it is still IDLE, so a choice
    // that has left IDLE cannot be picked again.
    val disabled = player.choicesLocked.value || state != ChoiceState.IDLE
    val shape = RoundedCornerShape(12.dp)
    val style =
        sceneStyle(
            font = "body",
            size = 15f,
            weight = 500f,
            color = if (state == ChoiceState.WRONG) palette.secondary else palette.primary,
        )
    // Clip comes before background and border so both follow the rounded shape. Clickable comes
    // before padding, so the padded area is part of the tap target.
    Text(
        text = choice.label.orEmpty(),
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(fill)
                .border(1.5.dp, borderColor, shape)
                .clickable(enabled = !disabled) { player.choose(choice) }
                .padding(horizontal = 14.dp, vertical = 11.dp),
        style = style,
    )
}

/**
 * Renders the Back, counter and Next/Done row. Back and the label are derived from stepIndex and
 * the step count, and Next's enabled state comes from the player's nextDisabled flag.
 */
@Composable
public fun Controls(player: ScenePlayer, palette: ColorPalette, onDone: () -> Unit) {
    val steps = player.steps
    val stepIndex = player.stepIndex
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back is dimmed to 45% and not clickable on the first step. Any index at or below zero
        // counts as the start.
        val atStart = stepIndex.intValue <= 0
        val backStyle =
            sceneStyle(
                font = "body",
                size = 14f,
                weight = 600f,
                color = palette.primary,
            )
        Text(
            text = "Back",
            modifier =
                Modifier
                    .alpha(if (atStart) 0.45f else 1f)
                    .clip(RoundedCornerShape(50))
                    .border(1.5.dp, palette.tertiary, RoundedCornerShape(50))
                    .clickable(enabled = !atStart) { player.back() }
                    .padding(horizontal = 18.dp, vertical = 11.dp),
            style = backStyle,
        )
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // Shows a one-based position. For example, index 0 with 4 steps shows "1 / 4".
            Text(
                text = "${stepIndex.intValue + 1} / ${steps.size}",
                style =
                    sceneStyle(
                        font = "body",
                        size = 12.5f,
                        weight = 400f,
                        color = palette.secondary,
                        tabular = true,
                    ),
            )
        }
        val nextDisabled = player.nextDisabled.value
        // The label becomes Done only on the last index. With 4 steps that is index 3.
        val label = if (stepIndex.intValue == steps.size - 1) "Done" else "Next"
        val nextStyle =
            sceneStyle(
                font = "body",
                size = 14f,
                weight = 600f,
                color = Color.White,
            )
        // Same pill shape and dimming as Back, but filled with the accent colour and white text.
        // The tap goes to player.next with the finishing callback.
        Text(
            text = label,
            modifier =
                Modifier
                    .alpha(if (nextDisabled) 0.45f else 1f)
                    .clip(RoundedCornerShape(50))
                    .background(palette.background)
                    .clickable(enabled = !nextDisabled) { player.next(onDone) }
                    .padding(horizontal = 18.dp, vertical = 11.dp),
            style = nextStyle,
        )
    }
}

// The scene canvas, held to the scene's own aspect ratio, with taps routed to the player.
@Composable
public fun SceneCanvas(player: ScenePlayer) {
    val doc = player.document
    // Width fills the card and height follows canvasWidth / canvasHeight. For example, an 800 by
    // 600 scene gives a ratio of about 1.333.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio((doc.canvasWidth / doc.canvasHeight).toFloat())
                .clip(RoundedCornerShape(16.dp))
                .pointerInput(player) {
                    // Gesture detection is keyed on the player, so a new player restarts it with a
                    // fresh doc.
                    detectTapGestures { tap ->
                        // Map the tap from layout pixels to scene coordinates.
                        val x = tap.x / size.width * doc.canvasWidth
                        // For example, a tap at (150, 100) in a 300 by 225 px box over an 800 by
                        // 600 scene maps to (400, 266.7).
                        val y = tap.y / size.height * doc.canvasHeight
                        player.tapAt(x, y)
                    }
                }.drawBehind {
                    // The player paints the whole scene in the draw phase. Snapshot state read
                    // inside this block triggers a redraw when it changes, without recomposing.
                    player.draw(this, doc)
                },
    )
}

// ─── Font helper ────────────────────────────────────────────────────────────

@Composable
public fun sceneStyle(
    font: String,
    size: Float,
    weight: Float,
    color: Color,
    tabular: Boolean = false,
    lineHeightPadding: Float = 0f,
): TextStyle {
    // FontLoader receives size and weight as doubles, so the typeface is chosen per size and
    // weight, not only per family name.
    val family =
        remember {
            // Created once per call site.
            FontFamily(Typeface(FontLoader.typeface(font, size.toDouble(), weight.toDouble(), false)))
        }
    // Converting size as dp to sp keeps the rendered text at size dp whatever the user's font
    // scale, because Dp.toSp divides by that scale.
    return TextStyle(
        color = color,
        fontSize = with(LocalDensity.current) { size.dp.toSp() },
        fontFamily = family,
        fontFeatureSettings = if (tabular) "tnum" else null,
        lineHeight =
            if (lineHeightPadding > 0f) {
                // Line height is 1.25 times size plus the padding. For the caption that is 16.5 ×
                // 1.25 + 4 = 24.625 dp.
                with(LocalDensity.current) { (size * 1.25f + lineHeightPadding).dp.toSp() }
            } else {
                TextUnit.Unspecified
            },
    )
}
