/*
 * Draws a screen from a flat map of components. renderComponent switches on the component's type,
 * and containers look up their child ids in that map through the local child helper, drawing each
 * found component by recursion. Input, layout and sign-in components are handed to their own
 * renderers with the same map, state and view model. Clicks on buttons, clickable boxes and
 * finished scene players all go to the view model's onButtonClick. The helpers at the end turn
 * optional strings and booleans into Compose values, falling back to theme or framework defaults
 * when a value is missing or malformed.
 */
package app.render

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.scene.ScenePlayerComponent
import com.rl.syp.data.model.Component
import com.rl.syp.data.model.TextStyle
import com.rl.syp.data.model.UiState
import com.rl.syp.presentation.MideNexViewModel
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws one component of a screen; containers draw their children by id from [components].
 */
@Composable
fun renderComponent(
    component: Component,
    components: Map<String, Component>,
    uiState: UiState,
    viewModel: MideNexViewModel
) {
    // An id that is null or not in the map draws nothing, without a warning.
    @Composable
    fun child(id: String?) {
        components[id]?.let { renderComponent(it, components, uiState, viewModel) }
    }
    // Each branch reads only its own component's optional fields. Wherever a field is null, it
    // uses a default: 0 for rotation and padding, 24 for icon size, or a theme colour.
    when (component) {
        is Component.Text -> Text(
            text = component.text,
            style = textStyle(component.style),
            color = parseColor(component.color) ?: Color.Unspecified,
            fontSize = component.fontSize?.sp ?: androidx.compose.ui.unit.TextUnit.Unspecified,
            fontWeight = fontWeight(component.fontWeight),
            textAlign = textAlign(component.textAlign),
            maxLines = component.maxLines ?: Int.MAX_VALUE,
            overflow = if (component.overflow == "ellipsis") TextOverflow.Ellipsis else TextOverflow.Clip,
            modifier = Modifier
                .background(parseColor(component.backgroundColor) ?: Color.Transparent)
                .rotate((component.rotation ?: 0).toFloat())
        )

        is Component.RichText -> Text(
            text = buildAnnotatedString {
                // A span without its own weight or colour takes the text's own, since the span
                // style leaves them unspecified.
                component.spans.forEach { span ->
                    withStyle(SpanStyle(fontWeight = fontWeight(span.fontWeight), color = parseColor(span.color) ?: Color.Unspecified)) {
                        append(span.text)
                    }
                }
            },
            style = textStyle(component.style),
            color = parseColor(component.color) ?: Color.Unspecified,
            fontWeight = fontWeight(component.fontWeight),
            textAlign = textAlign(component.textAlign),
            maxLines = component.maxLines ?: Int.MAX_VALUE
        )

        is Component.Button -> {
            // Only the button whose id matches the view model's in-flight id shows a spinner in
            // place of its label; all other buttons keep their text.
            val inFlight by viewModel.inFlightComponentId.collectAsState()
            serverButton(component, onClick = { viewModel.onButtonClick(component.id) }) {
                if (inFlight == component.id) {
                    // The spinner takes the button's content colour, so it matches the label it
                    // replaces.
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
                } else {
                    Text(component.text, fontWeight = fontWeight(component.fontWeight))
                }
            }
        }

        is Component.Column -> Column(
            horizontalAlignment = when (component.horizontalAlignment) {
                "center" -> Alignment.CenterHorizontally
                "end" -> Alignment.End
                else -> Alignment.Start
            },
            modifier = fill(component.fillMaxSize, component.fillMaxWidth, component.fillMaxHeight)
                .then(if (component.scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
        ) {
            // Children are drawn in list order, and ids missing from the map are skipped.
            component.children.forEach { child(it) }
        }

        is Component.Row -> Row(
            verticalAlignment = when (component.verticalAlignment) {
                "center" -> Alignment.CenterVertically
                "bottom" -> Alignment.Bottom
                else -> Alignment.Top
            },
            horizontalArrangement = when (component.horizontalArrangement) {
                "center" -> Arrangement.Center
                "end" -> Arrangement.End
                "spaceBetween" -> Arrangement.SpaceBetween
                "spaceEvenly" -> Arrangement.SpaceEvenly
                "spaceAround" -> Arrangement.SpaceAround
                else -> Arrangement.Start
            },
            modifier = fill(null, component.fillMaxWidth, null)
        ) {
            component.children.forEach { child(it) }
        }

        is Component.Box -> {
            // The background and the border share this shape, so both round their corners the same
            // way.
            val shape = RoundedCornerShape((component.borderRadius ?: 0).dp)
            // Modifier order matters here. Size is set first, and rotation comes before background
            // and border, so those turn with the box. The border only appears when its colour
            // parses, and it is 1 dp wide when no width is given.
            Box(
                contentAlignment = when (component.contentAlignment) {
                    "center" -> Alignment.Center
                    "topEnd" -> Alignment.TopEnd
                    "bottomStart" -> Alignment.BottomStart
                    "bottomEnd" -> Alignment.BottomEnd
                    "bottomCenter" -> Alignment.BottomCenter
                    "topCenter" -> Alignment.TopCenter
                    else -> Alignment.TopStart
                },
                modifier = fill(component.fillMaxSize, component.fillMaxWidth, component.fillMaxHeight)
                    .then(component.width?.let { Modifier.width(it.dp) } ?: Modifier)
                    .then(component.height?.let { Modifier.height(it.dp) } ?: Modifier)
                    .rotate((component.rotation ?: 0).toFloat())
                    .background(parseColor(component.backgroundColor) ?: Color.Transparent, shape)
                    .then(parseColor(component.borderColor)?.let { Modifier.border((component.borderWidth ?: 1).dp, it, shape) } ?: Modifier)
                    .then(component.onClick?.let { Modifier.clickable { viewModel.onButtonClick(it) } } ?: Modifier)
            ) {
                // The single child is drawn first and the listed children after it, so in the Box
                // the listed children lie on top.
                child(component.child)
                component.children?.forEach { child(it) }
            }
        }

        is Component.TextField, is Component.TextInput, is Component.PasswordField, is Component.Checkbox,
        is Component.Select, is Component.Slider, is Component.DatePicker -> renderInput(component, uiState, viewModel)

        is Component.LazyColumn, is Component.FlowRow, is Component.HorizontalPager, is Component.TopAppBar,
        is Component.BottomNavigation, is Component.BottomSheet, is Component.AnimatedVisibility,
        is Component.Snackbar -> renderLayout(component, components, uiState, viewModel) { child(it) }

        is Component.Spacer -> Spacer(
            modifier = fill(null, component.fillMaxWidth, component.fillMaxHeight)
                .then(component.width?.let { Modifier.width(it.dp) } ?: Modifier)
                .then(component.height?.let { Modifier.height(it.dp) } ?: Modifier)
        )

        is Component.Padding -> Box(
            modifier = Modifier.padding(
                start = (component.left ?: component.horizontal ?: component.all ?: 0).dp,
                top = (component.top ?: component.vertical ?: component.all ?: 0).dp,
                end = (component.right ?: component.horizontal ?: component.all ?: 0).dp,
                bottom = (component.bottom ?: component.vertical ?: component.all ?: 0).dp
            )
        ) {
            // Each side takes its own value first, then horizontal or vertical, then all, then 0.
            // For example, all = 8, horizontal = 4 and left = 2 give start 2, end 4, and top and
            // bottom 8.
            child(component.child)
        }

        is Component.SafeArea -> {
            // Builds the union of the requested sides, starting from Top when safeTop is set.
            // Bottom and left alone give Bottom + Left, and no sides at all leave it null.
            var sides = WindowInsetsSides.Top.takeIf { component.safeTop }
            for ((on, side) in listOf(
                component.safeBottom to WindowInsetsSides.Bottom,
                component.safeLeft to WindowInsetsSides.Left,
                component.safeRight to WindowInsetsSides.Right
            )) if (on) sides = sides?.plus(side) ?: side
            // The box always fills the space it is given. Inset padding is added only when at
            // least one side was requested.
            Box(modifier = Modifier.fillMaxSize().then(sides?.let { Modifier.windowInsetsPadding(WindowInsets.safeDrawing.only(it)) } ?: Modifier)) {
                child(component.child)
            }
        }

        is Component.Divider -> {
            // A missing or malformed colour falls back to the theme's outline variant.
            val color = parseColor(component.color) ?: MaterialTheme.colorScheme.outlineVariant
            if (component.isVertical) VerticalDivider(thickness = component.thickness.dp, color = color)
            else HorizontalDivider(thickness = component.thickness.dp, color = color)
        }

        is Component.Image -> {
            // An asset id wins over the url. If getAssetUri gives null, the url is used. Nothing
            // is drawn while the image loads or after it fails.
            val bitmap = loadImage(component.assetId?.let { viewModel.getAssetUri(it) } ?: component.url)
            if (bitmap != null) {
                Image(
                    bitmap = bitmap,
                    contentDescription = component.contentDescription,
                    contentScale = if (component.contentScale == "crop") ContentScale.Crop else ContentScale.Fit,
                    modifier = fill(component.fillMaxSize, null, null)
                        .then(component.width?.let { Modifier.width(it.dp) } ?: Modifier)
                        .then(component.height?.let { Modifier.height(it.dp) } ?: Modifier)
                        .then(component.aspectRatio?.let { Modifier.aspectRatio(it) } ?: Modifier)
                )
            }
        }

        is Component.Icon -> {
            // The same size serves as the bitmap's dp size and as the font size of the fallback
            // glyph.
            val size = (component.size ?: 24).dp
            // Icons load only from assets; when none loads, a glyph is drawn instead of nothing.
            val bitmap = loadImage(component.assetId?.let { viewModel.getAssetUri(it) })
            if (bitmap != null) {
                Image(bitmap = bitmap, contentDescription = component.icon, modifier = Modifier.size(size))
            } else {
                // Without an icon font, the common icon names are drawn as characters.
                Text(
                    text = ICON_GLYPHS[component.icon] ?: "•",
                    color = parseColor(component.color) ?: LocalContentColor.current,
                    fontSize = (component.size ?: 24).sp
                )
            }
        }

        is Component.ProgressIndicator -> Column(modifier = Modifier.fillMaxWidth()) {
            // A blank label takes no space above the bar.
            if (component.label.isNotBlank()) Text(component.label, style = MaterialTheme.typography.labelMedium)
            // A total of 0 or less shows an empty bar in place of a division by zero; 3 of 4 steps
            // gives 0.75.
            LinearProgressIndicator(
                progress = { if (component.totalSteps > 0) component.currentStep.toFloat() / component.totalSteps else 0f },
                color = parseColor(component.color) ?: ProgressIndicatorDefaults.linearColor,
                trackColor = parseColor(component.trackColor) ?: ProgressIndicatorDefaults.linearTrackColor,
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
            )
        }

        is Component.MediaPicker -> MediaPickerButton(component, viewModel, ICON_GLYPHS[component.iconName] ?: "+")

        is Component.ZoomableImage -> {
            // Zoom and offset are remembered here and passed to the pointer handler. The graphics
            // layer below reads them to scale and shift the image.
            val bitmap = loadImage(component.assetId?.let { viewModel.getAssetUri(it) } ?: component.url)
            val zoom = remember { mutableStateOf(1f) }
            val offset = remember { mutableStateOf(Offset.Zero) }
            // clipToBounds keeps a zoomed image inside the box. The pointer input is keyed on
            // maxScale, so a new limit restarts the gesture handler.
            Box(
                modifier = fill(component.fillMaxSize, null, null)
                    .then(component.width?.let { Modifier.width(it.dp) } ?: Modifier)
                    .then(component.height?.let { Modifier.height(it.dp) } ?: Modifier)
                    .background(parseColor(component.backgroundColor) ?: Color.Transparent)
                    .clipToBounds()
                    .pointerInput(component.maxScale, ZoomPanPointerHandler(component.maxScale, zoom, offset))
            ) {
                // Without a bitmap the box still draws its background and still takes gestures.
                if (bitmap != null) Image(
                    bitmap = bitmap,
                    contentDescription = component.contentDescription,
                    modifier = Modifier.fillMaxSize().graphicsLayer {
                        // These values are read inside the graphicsLayer block, so a zoom or pan
                        // change updates the layer without recomposing the Image.
                        scaleX = zoom.value; scaleY = zoom.value
                        translationX = offset.value.x; translationY = offset.value.y
                    }
                )
            }
        }

        is Component.BarcodeScanner -> BarcodeScannerView(component, viewModel)

        is Component.GoogleSignInButton, is Component.EmailSignInButton,
        is Component.EmailSignUpButton -> renderSignIn(component, uiState, viewModel)

        is Component.ScenePlayer -> component.url?.let { url ->
            ScenePlayerComponent(url, onDone = { viewModel.onButtonClick(component.id) }, modifier = Modifier)
        }
    }
}

/**
 * Icon falls back to "•" and MediaPicker to "+" for names not listed here.
 */
private val ICON_GLYPHS = mapOf(
    "arrow_back" to "←", "arrow_forward" to "→", "close" to "✕", "check" to "✓", "add" to "+",
    "favorite" to "♥", "star" to "★", "home" to "⌂", "settings" to "⚙", "info" to "ⓘ",
    "image" to "▣", "photo_camera" to "◉"
)

/** A Material button in the colours, corners and size that [button] gives. */
@Composable
internal fun serverButton(button: Component.Button, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) = Button(
    onClick = onClick,
    enabled = button.enabled,
    shape = button.borderRadius?.let { RoundedCornerShape(it.dp) } ?: ButtonDefaults.shape,
    colors = ButtonDefaults.buttonColors(
        containerColor = parseColor(button.backgroundColor) ?: MaterialTheme.colorScheme.primary,
        contentColor = parseColor(button.textColor) ?: MaterialTheme.colorScheme.onPrimary
    ),
    modifier = Modifier
        .then(if (button.fillMaxWidth == true) Modifier.fillMaxWidth() else Modifier)
        .then(button.height?.let { Modifier.height(it.dp) } ?: Modifier),
    content = content
)

/** Parses "#RRGGBB" or "#AARRGGBB"; null for a missing or malformed colour. */
fun parseColor(hex: String?): Color? =
    hex?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }

/**
 * The when has no else, so a new TextStyle value will not compile until it gets a branch here.
 */
@Composable
private fun textStyle(style: TextStyle) = when (style) {
    TextStyle.HEADLINE -> MaterialTheme.typography.headlineMedium
    TextStyle.TITLE -> MaterialTheme.typography.titleLarge
    TextStyle.BODY -> MaterialTheme.typography.bodyLarge
    TextStyle.CAPTION -> MaterialTheme.typography.bodySmall
}

/**
 * Matching ignores case. An unknown or missing name gives null, which leaves Text's own weight in
 * place.
 */
internal fun fontWeight(name: String?) = when (name?.lowercase()) {
    "bold" -> FontWeight.Bold
    "semibold" -> FontWeight.SemiBold
    "medium" -> FontWeight.Medium
    "light" -> FontWeight.Light
    "normal" -> FontWeight.Normal
    else -> null
}

/**
 * Matching is case-sensitive. "left" and "right" map to Start and End, so they swap sides in
 * right-to-left layouts.
 */
private fun textAlign(name: String?) = when (name) {
    "center" -> TextAlign.Center
    "end", "right" -> TextAlign.End
    "start", "left" -> TextAlign.Start
    else -> null
}

/**
 * Precedence runs from size, to width and height together, to each one alone. For example, (null,
 * true, true) fills both ways, (null, true, false) fills the width, and all null or false gives a
 * plain Modifier.
 */
internal fun fill(size: Boolean?, width: Boolean?, height: Boolean?): Modifier = when {
    size == true -> Modifier.fillMaxSize()
    width == true && height == true -> Modifier.fillMaxSize()
    width == true -> Modifier.fillMaxWidth()
    height == true -> Modifier.fillMaxHeight()
    else -> Modifier
}

/** Loads an image from a file:// or http(s) address off the main thread; null until loaded or on failure. */
@Composable
internal fun loadImage(address: String?): ImageBitmap? = produceState<ImageBitmap?>(null, address) {
    // A null address produces null. A new address restarts the load, because the state is keyed on
    // it.
    value = address?.let {
        withContext(Dispatchers.IO) {
            // A bad URL, a read error or data that BitmapFactory cannot decode all end as null.
            // The stream is closed by use in every case.
            runCatching { URL(it).openStream().use { s -> BitmapFactory.decodeStream(s)?.asImageBitmap() } }.getOrNull()
        }
    }
}.value
