/*
 * Draws short full-screen particle and text effects as a Compose overlay. SypEffectOverlay keeps a
 * per-effect elapsed time that a LaunchedEffect advances once per frame. The Canvas reads that
 * state, so each new value redraws it, and once the time passes the duration plus a tail the
 * composable stops drawing. Each layer gets a shared fade envelope and a shape chosen by the
 * effect's kind, and most shapes are built from drawGlowCircle. hashNoise is a separate integer
 * hash mapped to a float.
 */
package app.render

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import com.rl.syp.data.model.EffectLayer
import com.rl.syp.data.model.ScreenEffect
import kotlin.math.sin

@Composable
internal fun SypEffectOverlay(
  effect: ScreenEffect,
  modifier: Modifier = Modifier,
) {
  // An effect with no layers draws nothing and starts no timer.
  if (effect.layers.isEmpty()) return
  // Milliseconds since the current effect started; reset when the effect changes.
  val elapsed = remember(effect) { mutableFloatStateOf(0f) }
  // Set once the timer ends; it is keyed on effect, so a new effect restarts from zero and shows
  // again.
  var finished by remember(effect) { mutableStateOf(false) }
  LaunchedEffect(effect) {
    // Runs for the effect's duration, or for 2000 ms without one, plus a 0.1 s tail; for example,
    // 1500 ms gives 1.6 s.
    val durationSec = (effect.durationMs ?: 2000) / 1000f + 0.1f
    // The first frame time is the baseline, so elapsed counts from when frames start arriving, not
    // from composition.
    val startFrameMs = withFrameMillis { it }
    while (elapsed.floatValue < durationSec * 1000f) {
      // Each iteration suspends until the next frame, and writing state that the Canvas reads
      // schedules a redraw.
      elapsed.floatValue = (withFrameMillis { it } - startFrameMs).toFloat()
    }
    // Flipping this recomposes, and the early return below then drops the Canvas.
    finished = true
  }
  if (finished) return

  val density = LocalDensity.current.density
  // Caches up to 48 text layouts for the pop kinds, which measure their glyph again each frame as
  // its size changes.
  val textMeasurer = rememberTextMeasurer(cacheSize = 48)
  Canvas(modifier = modifier.fillMaxSize()) {
    // Read inside the draw block, so only drawing depends on the per-frame time, not composition.
    val elapsedMs = elapsed.floatValue
    val width = size.width
    val height = size.height
    for (layer in effect.layers) {
      // The 1 ms floor keeps t finite when the duration is 0.
      val durationMs = (effect.durationMs ?: 2000).toFloat().coerceAtLeast(1f)
      if (elapsedMs > durationMs + 100f) continue
      val t = (elapsedMs / durationMs).coerceIn(0f, 1f)
      // Fades in over the first 10% of t, holds until 70%, then fades out; t = 0.85 gives 1 −
      // 0.15/0.3 = 0.5, and t = 1 gives 0, which is skipped below.
      val alpha = when {
        t < 0.1f -> t / 0.1f
        t < 0.7f -> 1f
        else -> 1f - (t - 0.7f) / 0.3f
      }.coerceAtLeast(0f)
      if (alpha <= 0f) continue
      // Multiplies by the colour's own alpha, so a half-transparent colour peaks at half opacity.
      val baseColor = layer.color.copy(alpha = alpha * layer.color.alpha)
      // Layer sizes are in dp and become pixels here.
      val sizePx = layer.size * density
      when (effect.kind) {
        "burst" -> {
          val cx = width / 2f + layer.driftX * density
          val cy = height / 2f
          // The circle grows from one to three sizes; with sizePx 20 at t = 0.5 the radius is 20 +
          // 0.5 × 40 = 40.
          val radius = sizePx + t * sizePx * 2f
          drawGlowCircle(cx, cy, radius, baseColor, sizePx)
        }
        "glance" -> {
          val progress = t
          // Travels from one size left of the screen to one size past the right edge, so it enters
          // and leaves fully off screen.
          val cx = (0f - sizePx) + progress * (width + 2f * sizePx)
          val cy = height * 0.35f
          val tilt = sizePx * 0.6f
          // Three trailing circles, each shifted back and down, 18% smaller and 25% dimmer than
          // the one before.
          repeat(3) { i ->
            val offset = i * sizePx * 0.7f
            drawGlowCircle(
              cx - tilt - offset,
              cy + offset * 0.3f,
              sizePx * (1f - i * 0.18f),
              baseColor.copy(alpha = baseColor.alpha * (1f - i * 0.25f)),
              sizePx,
            )
          }
        }
        "rain" -> {
          // Unlike baseColor, drops use the envelope alpha alone, not multiplied by the colour's
          // own alpha.
          val color = layer.color.copy(alpha = alpha)
          // Seeding with the effect's seed places each drop at the same x on every frame, so the
          // drops fall straight down as the time grows.
          val rng = kotlin.random.Random(effect.seed)
          // Each drop takes exactly two random values in a fixed order, which keeps every position
          // stable across frames; adding a draw would move every drop.
          repeat(layer.count) {
            val x = rng.nextFloat() * width
            // Falls 0.5 px per ms and wraps over height plus one size, so each drop re-enters from
            // just above the top.
            val drop = ((elapsedMs * 0.5f + rng.nextFloat() * height) % (height + sizePx)) - sizePx
            drawGlowCircle(x, drop, sizePx * 0.4f, color, sizePx)
            // A smaller, half-strength circle one size higher forms the trail.
            drawGlowCircle(
              x - 1f,
              drop - sizePx,
              sizePx * 0.35f,
              color.copy(alpha = color.alpha * 0.5f),
              sizePx,
            )
          }
        }
        "fall", "snow" -> {
          val color = layer.color.copy(alpha = alpha)
          // The effect's seed keeps each flake's place and phase from frame to frame.
          val rng = kotlin.random.Random(effect.seed)
          repeat(layer.count) {
            val x = rng.nextFloat() * width
            // Flakes fall at 0.3 px per ms with the same wrap as rain.
            val fall = ((elapsedMs * 0.3f + rng.nextFloat() * height) % (height + sizePx)) - sizePx
            // Sways sideways up to 0.8 sizes, with a random phase of up to 6 radians so flakes do
            // not move in step.
            val sway = sin(elapsedMs * 0.003f + rng.nextFloat() * 6f) * sizePx * 0.8f
            drawGlowCircle(x + sway, fall, sizePx, color, sizePx)
          }
        }
        "vignette" -> {
          // The gradient radius shrinks from the full width at t = 0 to 0.75 of it at t = 1,
          // closing the tint inward.
          drawRect(
            brush = Brush.radialGradient(
              colorStops = *arrayOf(
                0.0f to baseColor,
                0.6f to baseColor.copy(alpha = baseColor.alpha * 0.5f),
                1.0f to Color.Transparent,
              ),
              center = Offset(width / 2f, height / 2f),
              radius = (width / 2f) * (2.0f - t * 0.5f),
            ),
          )
        }
        "scanline" -> {
          // Lines are at least 2 px high, and each step is twice that plus a random jitter of up
          // to one line height.
          val lineH = sizePx.coerceAtLeast(2f)
          val gap = lineH * 2f
          val yStart = -lineH
          var y = yStart
          // Seeded from the time, so the jitter, and with it every line position, changes each
          // frame.
          val rng = kotlin.random.Random(elapsedMs.hashCode())
          while (y < height + lineH) {
            // Flicker runs from 0 to 1 along y and over time.
            val flicker = 0.5f + 0.5f * sin(elapsedMs * 0.05f + y * 0.1f)
            val a = alpha * baseColor.alpha * flicker * 0.6f
            // Lines that would be nearly invisible are skipped.
            if (a > 0.02f) {
              drawRect(
                color = baseColor.copy(alpha = a),
                topLeft = Offset(0f, y),
                size = androidx.compose.ui.geometry.Size(width, lineH),
              )
            }
            y += gap + rng.nextFloat() * lineH
          }
        }
        "pop_emoji" -> {
          // Falls back to a default glyph when the layer has none.
          val glyph = layer.glyph ?: "🎉"
          val cx = width / 2f + layer.driftX * density
          val cy = height / 2f
          // Overshoots from 0.2 to 1.5 by t = 0.15, eases back to 1.0 by t = 0.3, then holds; at t
          // = 0.075 the scale is 0.2 + 0.5 × 1.3 = 0.85.
          val popScale = if (t < 0.15f) 0.2f + (t / 0.15f) * 1.3f
            else if (t < 0.3f) 1.5f - ((t - 0.15f) / 0.15f) * 0.5f
            else 1.0f
          val scaledSize = sizePx * popScale
          val textColor = layer.color.copy(alpha = alpha * layer.color.alpha)
          // After t = 0.3 the glyph sinks by up to 10% of the height.
          val settle = if (t < 0.3f) 0f else ((t - 0.3f) / 0.7f) * height * 0.1f
          // An extra fade over the last 20%, on top of the envelope alpha.
          val popAlpha = if (t > 0.8f) 1f - (t - 0.8f) / 0.2f else 1f
          drawText(
            textMeasurer = textMeasurer,
            text = glyph,
            topLeft = Offset(cx - scaledSize / 2f, cy - scaledSize / 2f + settle),
            style = TextStyle(
              color = textColor.copy(alpha = textColor.alpha * popAlpha),
              fontSize = TextUnit(scaledSize, TextUnitType.Sp),
            ),
          )
        }
        "pop_text" -> {
          val textColor = layer.color.copy(alpha = alpha * layer.color.alpha)
          // Slams from two sizes above the top to half a size below it by t = 0.12, bounces back
          // to 0 by t = 0.25, holds, then falls 30% of the height by the end.
          val slamY = if (t < 0.12f) -sizePx * 2f + (t / 0.12f) * sizePx * 2.5f
            else if (t < 0.25f) sizePx * 0.5f - ((t - 0.12f) / 0.13f) * sizePx * 0.5f
            else if (t < 0.7f) 0f
            else ((t - 0.7f) / 0.3f) * (height * 0.3f)
          val settle = (0f - sizePx * 2f + (t / 0.12f) * sizePx * 2.5f)
            .coerceAtMost(sizePx * 0.5f - ((t - 0.12f) / 0.13f) * sizePx * 0.5f)
            .coerceAtMost(0f)
            .coerceAtLeast(0f)
            .let { if (t < 0.7f) 0f else t }
          val popAlpha = if (t > 0.8f) 1f - (t - 0.8f) / 0.2f else 1f
          drawText(
            textMeasurer = textMeasurer,
            text = layer.glyph.orEmpty(),
            topLeft = Offset(width / 2f - sizePx, slamY + settle),
            style = TextStyle(
              color = textColor.copy(alpha = textColor.alpha * popAlpha),
              fontSize = TextUnit(sizePx, TextUnitType.Sp),
              fontWeight = FontWeight.Bold,
            ),
          )
        }
      }
    }
  }
}

/** The wire layer's first colour and middle size, as the overlay draws each layer in one. */
private val EffectLayer.color get() = parseColor(colors.firstOrNull()) ?: Color.White
private val EffectLayer.size get() = (sizeMin + sizeMax) / 2f

/**
 * Draws a soft dot that is solid out to a fraction of a larger halo, then fades to transparent;
 * with radius 10 and particleSize 10 the halo is 10 + max(6, 20) = 30 and the solid stop is 10/30
 * × 0.55 ≈ 0.18.
 */
internal fun DrawScope.drawGlowCircle(
  cx: Float,
  cy: Float,
  radius: Float,
  color: Color,
  particleSize: Float,
) {
  val halo = (radius + kotlin.math.max(radius * 0.6f, particleSize * 2f)).coerceAtLeast(0.5f)
  // Clamping keeps the middle stop strictly between 0 and 1, so the three stops stay in order.
  val stop = (radius / halo * 0.55f).coerceIn(0.001f, 0.98f)
  drawCircle(
    brush = Brush.radialGradient(
      colorStops = *arrayOf(
        0f to color,
        stop to color,
        1f to color.copy(alpha = 0f),
      ),
      center = Offset(cx, cy),
      radius = halo,
    ),
    radius = halo,
    center = Offset(cx, cy),
  )
}

internal fun lerp(a: Float, b: Float, t: Float): Float = a + (b - a) * t

/** Deterministic hash of four integers, mapped to a float in [0, 1]. */
internal fun hashNoise(seedX: Int, seedY: Int, time: Int, speedMillis: Int): Float {
  // Mixes the inputs with multipliers, then spreads the bits with xor-shifts; Int overflow wraps
  // in Kotlin, so results are the same on every run.
  var h = seedX * -1640531535 + seedY * -2048144789 + time * -1028477387 + speedMillis * 668265263
  h = (h xor (h ushr 16)) * 2146121005
  h = (h xor (h ushr 15)) * -2073254261
  h = h xor (h ushr 16)
  // Read as unsigned, so the result is never negative.
  return h.toUInt().toFloat() / 4.2949673E9f
}
