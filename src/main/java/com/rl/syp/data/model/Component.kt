/*
 * Declares the data models that describe UI components, one immutable Kotlin data class per
 * component kind, all nested under a single sealed base so a `when` over Component can be
 * exhaustive. Each model carries the @JsonClass(generateAdapter = true) annotation, so Moshi's
 * code generation builds a JSON adapter for it. Constructor defaults fill in any field absent from
 * the JSON, while a non-null field with no default must be present or decoding fails. Components
 * refer to their children through String fields or lists of Strings rather than embedding
 * Component objects, so the models stay flat and resolving those references is left to whoever
 * reads them.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

// Base type of the UI component models: every component has an id and a type, and each
// nested model holds its own fields and defaults.
sealed class Component {
    /**
     * Every subclass takes id as a constructor parameter with no default, so Moshi's generated
     * adapter rejects JSON that lacks an id or sets it to null. Code reading a Component can
     * therefore rely on id being a non-null String.
     */
    abstract val id: String
    /**
     * Each subclass defaults type to its own class name, so {"id":"b","text":"Go"} decoded as
     * Button yields type "Button". A type value present in the JSON replaces that default, and
     * nothing in these models checks that it still matches the class.
     */
    abstract val type: String

    /**
     * Only id and child are required here, and visible defaults to true. The remaining timing and
     * transition fields are nullable with null defaults, so the model records whether each was
     * supplied, and how a missing value is treated is up to the consumer.
     */
    @JsonClass(generateAdapter = true)
    data class AnimatedVisibility(
        override val id: String,
        override val type: String = "AnimatedVisibility",
        val child: String,
        val visible: Boolean = true,
        val enter: String? = null,
        val exit: String? = null,
        val durationMs: Int? = null,
        val enterDelayMs: Int? = null,
        val animationKey: String? = null
    ) : Component()

    /**
     * Requires stateKey, and scanMode defaults to "barcode" when absent. Height stays null unless
     * the JSON gives a number, so a consumer can tell an explicit height apart from none.
     */
    @JsonClass(generateAdapter = true)
    data class BarcodeScanner(
        override val id: String,
        override val type: String = "BarcodeScanner",
        val stateKey: String,
        val scanMode: String = "barcode",
        val height: Int? = null
    ) : Component()

    /**
     * Items and content are both required. SelectedIndex defaults to 0, and nothing here bounds it
     * against the size of items. A value of 3 with two items, or 0 with an empty list, decodes
     * unchanged. Every color field is optional and null when absent.
     */
    @JsonClass(generateAdapter = true)
    data class BottomNavigation(
        override val id: String,
        override val type: String = "BottomNavigation",
        val items: List<BottomNavItem>,
        val selectedIndex: Int = 0,
        val content: String,
        val containerColor: String? = null,
        val selectedColor: String? = null,
        val unselectedColor: String? = null,
        val indicatorColor: String? = null
    ) : Component()

    // ── from Component.2.kt
    @JsonClass(generateAdapter = true)
    data class Box(
        override val id: String,
        override val type: String = "Box",
        val child: String? = null,
        val children: List<String>? = null,
        val backgroundColor: String? = null,
        val borderRadius: Int? = null,
        val onClick: String? = null,
        val elevation: Int? = null,
        val animateBackground: Boolean? = null,
        val fillMaxSize: Boolean? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null,
        val width: Int? = null,
        val height: Int? = null,
        val contentAlignment: String? = null,
        val borderColor: String? = null,
        val borderWidth: Int? = null,
        val rotation: Int? = null
    ) : Component()
    /**
     * Content is required. Both visible and startExpanded default to false, so a sheet given only
     * id and content decodes hidden and not expanded. OnDismiss and backgroundColor are null
     * unless supplied.
     */
    @JsonClass(generateAdapter = true)
    data class BottomSheet(
        override val id: String,
        override val type: String = "BottomSheet",
        val content: String,
        val visible: Boolean = false,
        val onDismiss: String? = null,
        val startExpanded: Boolean = false,
        val backgroundColor: String? = null
    ) : Component()

    // ── from Component.3.kt
    @JsonClass(generateAdapter = true)
    data class Button(
        override val id: String,
        override val type: String = "Button",
        val text: String,
        val enabled: Boolean = true,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val borderRadius: Int? = null,
        val elevation: Int? = null,
        val fontWeight: String? = null,
        val height: Int? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()

    /**
     * State and contentId are both nullable with null defaults, so an input can decode with
     * neither set, with one, or with both. Label is the only required field besides id, and
     * inputType falls back to "text".
     */
    @JsonClass(generateAdapter = true)
    data class TextInput(
        override val id: String,
        override val type: String = "TextInput",
        val state: String? = null,
        val contentId: String? = null,
        val label: String,
        val inputType: String = "text",
        val placeholder: String = ""
    ) : Component()



    /**
     * Label and stateKey are both required with no defaults, so JSON missing either fails to
     * decode rather than producing a checkbox with a blank value.
     */
    @JsonClass(generateAdapter = true)
    data class Checkbox(
        override val id: String,
        override val type: String = "Checkbox",
        val label: String,
        val stateKey: String
    ) : Component()



    /**
     * Unlike Box, where child and children are both optional, children here is a required non-null
     * list, though it may be empty. Scrollable and scrollToBottom default to false, while the fill
     * flags and horizontalAlignment stay null when absent.
     */
    @JsonClass(generateAdapter = true)
    data class Column(
        override val id: String,
        override val type: String = "Column",
        val children: List<String>,
        val scrollable: Boolean = false,
        val scrollToBottom: Boolean = false,
        val horizontalAlignment: String? = null,
        val fillMaxSize: Boolean? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()

    // ── from Component.4.kt
    // UI Components
    @JsonClass(generateAdapter = true)
    data class DatePicker(
        override val id: String,
        override val type: String = "DatePicker",
        val stateKey: String,
        val preSelectedDate: String? = null,
        val minDate: String? = null,
        val maxDate: String? = null,
        val accentColor: String? = null,
        val textColor: String? = null,
        val backgroundColor: String? = null,
        val fontFamily: String? = null
    ) : Component()

    /**
     * Every field except id has a default, so {"id":"d"} gives thickness 1, isVertical false and a
     * null color. The thickness is an Int with no lower bound, so zero or negative values decode
     * as given.
     */
    @JsonClass(generateAdapter = true)
    data class Divider(
        override val id: String,
        override val type: String = "Divider",
        val thickness: Int = 1,
        val color: String? = null,
        val isVertical: Boolean = false
    ) : Component()

    /**
     * Its field list matches EmailSignUpButton one for one, differing only in the default type
     * string. A change to one of the two probably needs mirroring in the other to keep their JSON
     * shapes aligned. EmailStateKey and passwordStateKey are required, while errorStateKey is
     * optional.
     */
    @JsonClass(generateAdapter = true)
    data class EmailSignInButton(
        override val id: String,
        override val type: String = "EmailSignInButton",
        val text: String,
        val emailStateKey: String,
        val passwordStateKey: String,
        val errorStateKey: String? = null,
        val enabled: Boolean = true,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val borderRadius: Int? = null,
        val fontWeight: String? = null,
        val fontSize: Int? = null,
        val height: Int? = null,
        val fillMaxWidth: Boolean? = null
    ) : Component()

    // ── from Component.5.kt
    @JsonClass(generateAdapter = true)
    data class EmailSignUpButton(
        override val id: String,
        override val type: String = "EmailSignUpButton",
        val text: String,
        val emailStateKey: String,
        val passwordStateKey: String,
        val errorStateKey: String? = null,
        val enabled: Boolean = true,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val borderRadius: Int? = null,
        val fontWeight: String? = null,
        val fontSize: Int? = null,
        val height: Int? = null,
        val fillMaxWidth: Boolean? = null
    ) : Component()

    /**
     * Beyond id and type, the only field is enabled, which defaults to true. A JSON object holding
     * just an id therefore decodes to an enabled button.
     */
    @JsonClass(generateAdapter = true)
    data class GoogleSignInButton(
        override val id: String,
        override val type: String = "GoogleSignInButton",
        val enabled: Boolean = true,
    ) : Component()

    // ── Layout Components ──────────────────────────────────────────────────────

    @JsonClass(generateAdapter = true)
    data class FlowRow(
        override val id: String,
        override val type: String = "FlowRow",
        val children: List<String>,
        val horizontalSpacing: Int? = null,
        val verticalSpacing: Int? = null,
        val decorationCount: Int? = null
    ) : Component()

    // ── from Component.6.kt
    @JsonClass(generateAdapter = true)
    data class Image(
        override val id: String,
        override val type: String = "Image",
        val url: String? = null,
        val assetId: String? = null,
        val contentDescription: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val aspectRatio: Float? = null,
        val fillMaxSize: Boolean? = null,
        val contentScale: String? = null,
        val crossfadeMs: Int? = null
    ) : Component()

    /**
     * The icon string is required, and stateKey, color, size and assetId are all optional. Nothing
     * here ranks icon against assetId when both are present, so any choice between them falls to
     * the reader of the model.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        override val id: String,
        override val type: String = "Icon",
        val icon: String,
        val stateKey: String? = null,
        val color: String? = null,
        val size: Int? = null,
        val assetId: String? = null
    ) : Component()

    /**
     * Pages is a required list, currentPage defaults to 0 and userScrollEnabled defaults to true.
     * CurrentPage is not checked against the length of pages, so 5 with three pages decodes as is.
     * Height is null unless given.
     */
    @JsonClass(generateAdapter = true)
    data class HorizontalPager(
        override val id: String,
        override val type: String = "HorizontalPager",
        val pages: List<String>,
        val currentPage: Int = 0,
        val userScrollEnabled: Boolean = true,
        val height: Int? = null
    ) : Component()

    // ── from Component.7.kt
    @JsonClass(generateAdapter = true)
    data class LazyColumn(
        override val id: String,
        override val type: String = "LazyColumn",
        val children: List<String>,
        val horizontalAlignment: String? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()

    /**
     * Every field beyond id has a default, so {"id":"m"} yields source "library", uploadPrefix
     * "uploads", iconName "image", iconSize 22, width 36 and height 36. IconSize, width and height
     * are nullable despite those defaults, so an explicit JSON null stores null instead of the
     * default number.
     */
    @JsonClass(generateAdapter = true)
    data class MediaPicker(
        override val id: String,
        override val type: String = "MediaPicker",
        val source: String = "library",
        val uploadPrefix: String = "uploads",
        val iconName: String = "image",
        val iconSize: Int? = 22,
        val iconColor: String? = null,
        val backgroundColor: String? = null,
        val borderRadius: Int? = null,
        val width: Int? = 36,
        val height: Int? = 36
    ) : Component()

    /**
     * Only child is required. The seven inset fields are all nullable with no defaults, so the
     * model keeps exactly which sides were given. For example, {"all":8,"left":0} stores both
     * values, and how they combine is decided by the consumer.
     */
    @JsonClass(generateAdapter = true)
    data class Padding(
        override val id: String,
        override val type: String = "Padding",
        val child: String,
        val all: Int? = null,
        val horizontal: Int? = null,
        val vertical: Int? = null,
        val left: Int? = null,
        val top: Int? = null,
        val right: Int? = null,
        val bottom: Int? = null
    ) : Component()

    // ── from Component.8.kt
    // Password input with an optional show/hide toggle (type = "PasswordField").
    @JsonClass(generateAdapter = true)
    data class PasswordField(
        override val id:   String,
        override val type: String = "PasswordField",
        val label:              String,
        val placeholder:        String   = "",
        val stateKey:           String,
        val error:              String?  = null,
        val showRevealToggle:   Boolean  = true,
        val revealAssetId:      String?  = null,
        val concealAssetId:     String?  = null,
        val toggleColor:        String?  = null,
    ) : Component()

    // Step progress indicator (type = "ProgressIndicator").
    @JsonClass(generateAdapter = true)
    data class ProgressIndicator(
        override val id:   String,
        override val type: String = "ProgressIndicator",
        val currentStep:  Int,
        val totalSteps:   Int,
        val label:        String   = "",
        val color:        String?  = null,
        val trackColor:   String?  = null,
        val variant:      String?  = null,
        val size:         Int?     = null,
        val thickness:    Int?     = null,
    ) : Component()

    // ── from Component.9.kt
    @JsonClass(generateAdapter = true)
    data class Row(
        override val id: String,
        override val type: String = "Row",
        val children: List<String>,
        val fillMaxWidth: Boolean? = null,
        val verticalAlignment: String? = null,
        val horizontalArrangement: String? = null
    ) : Component()

    /**
     * By default safeTop and safeBottom are true while safeLeft and safeRight are false. As a
     * result, {"id":"s","child":"c"} asks for the top and bottom edges only, and the horizontal
     * edges must be enabled explicitly.
     */
    @JsonClass(generateAdapter = true)
    data class SafeArea(
        override val id: String,
        override val type: String = "SafeArea",
        val child: String,
        val safeTop: Boolean = true,
        val safeBottom: Boolean = true,
        val safeLeft: Boolean = false,
        val safeRight: Boolean = false
    ) : Component()

    /**
     * The only field beyond id and type is an optional url, so a ScenePlayer decoded without one
     * holds a null url.
     */
    @JsonClass(generateAdapter = true)
    data class ScenePlayer(
        override val id: String,
        override val type: String = "ScenePlayer",
        val url: String? = null
    ) : Component()

    /**
     * Spans is a required list of TextSpan values, and style defaults to TextStyle.BODY. The
     * remaining styling fields mirror those of Text, except that RichText has no textShadow or
     * rotation. Each of them stays null when absent, leaving defaults to the consumer.
     */
    @JsonClass(generateAdapter = true)
    data class RichText(
        override val id: String,
        override val type: String = "RichText",
        val spans: List<TextSpan>,
        val style: TextStyle = TextStyle.BODY,
        val color: String? = null,
        val backgroundColor: String? = null,
        val textAlign: String? = null,
        val maxLines: Int? = null,
        val overflow: String? = null,
        val fontWeight: String? = null,
        val fontSize: Int? = null,
        val fontFamily: String? = null,
        val lineHeight: Float? = null
    ) : Component()

    // ── from Component.10.kt
    // Snackbar component - displays temporary notifications
    @JsonClass(generateAdapter = true)
    data class Snackbar(
        override val id: String,
        override val type: String = "Snackbar",
        val message: String,
        val visible: Boolean = false,
        val actionLabel: String? = null,
        val actionId: String? = null,
        val duration: String = "short"
    ) : Component()

    // Select/Dropdown component - single selection from options
    @JsonClass(generateAdapter = true)
    data class Select(
        override val id: String,
        override val type: String = "Select",
        val label: String,
        val options: List<String>,
        val stateKey: String,
        val error: String? = null
    ) : Component()

    // Slider component - draggable range selection
    @JsonClass(generateAdapter = true)
    data class Slider(
        override val id: String,
        override val type: String = "Slider",
        val stateKey: String,
        val minValue: Float = 0f,
        val maxValue: Float = 100f,
        val steps: Int? = null,
        val label: String? = null,
        val showValue: Boolean = true
    ) : Component()

    // Spacer component - adds empty space
    @JsonClass(generateAdapter = true)
    data class Spacer(
        override val id: String,
        override val type: String = "Spacer",
        val height: Int? = null,
        val width: Int? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()

    // ── from Component.11.kt
    @JsonClass(generateAdapter = true)
    data class Text(
        override val id: String,
        override val type: String = "Text",
        val text: String,
        val style: TextStyle = TextStyle.BODY,
        val color: String? = null,
        val backgroundColor: String? = null,
        val textAlign: String? = null,
        val maxLines: Int? = null,
        val overflow: String? = null,
        val fontWeight: String? = null,
        val fontSize: Int? = null,
        val fontFamily: String? = null,
        val lineHeight: Float? = null,
        val textShadow: Boolean? = null,
        val rotation: Int? = null
    ) : Component()

    /**
     * Label and stateKey are required, and placeholder has a default. MaxLines and minLines are
     * independent nullable Ints, and nothing here enforces minLines ≤ maxLines, so 5 and 2 decode
     * together. DebounceMs, keyboardType and textColor are null unless given.
     */
    @JsonClass(generateAdapter = true)
    data class TextField(
        override val id: String,
        override val type: String = "TextField",
        val label: String,
        val placeholder: String = "",
        val stateKey: String,
        val error: String? = null,
        val maxLines: Int? = null,
        val minLines: Int? = null,
        val debounceMs: Int? = null,
        val keyboardType: String? = null,
        val textColor: String? = null
    ) : Component()

    // ── from Component.12.kt
    @JsonClass(generateAdapter = true)
    data class TopAppBar(
        override val id: String,
        override val type: String = "TopAppBar",
        val title: String,
        val navigationIconId: String? = null,
        val backgroundColor: String? = null
    ) : Component()

    /**
     * Like Image, it holds both a nullable url and a nullable assetId, so either, both or neither
     * may arrive. MaxScale defaults to 4.0f and is not bounded here. Compared with Image it adds
     * maxScale and backgroundColor and drops aspectRatio, contentScale and crossfadeMs.
     */
    @JsonClass(generateAdapter = true)
    data class ZoomableImage(
        override val id: String,
        override val type: String = "ZoomableImage",
        val url: String? = null,
        val assetId: String? = null,
        val contentDescription: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val fillMaxSize: Boolean? = null,
        val maxScale: Float = 4.0f,
        val backgroundColor: String? = null
    ) : Component()
}
