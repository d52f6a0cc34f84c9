/*
 * Turns a JSON description of one UI component into a typed Component. Moshi's generated adapter
 * first reads the JSON into ComponentData, a single flat class that carries the properties of
 * every component kind. toComponent then reads type to build the matching Component subclass,
 * filling in defaults for missing values. Components point at one another only through id strings
 * such as children, child, content, pages and navigationIconId, so a screen is a set of these
 * objects linked by id. Conversion must follow parsing, and it throws on a type it does not
 * recognise.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Moshi code generation builds the JSON adapter for this class. Every property except id and type
 * is nullable with a null default, so an absent JSON key simply stays null, while a payload
 * missing id or type fails to parse. Which fields matter depends on type: TextInput reads its key
 * from state, whereas TextField, Select, Checkbox and the other inputs read stateKey. The same
 * field can also default differently per kind, as height stays null for Button but becomes 36 for
 * MediaPicker.
 */
@JsonClass(generateAdapter = true)
data class ComponentData(
    val id: String,
    val type: String,
    val children: List<String>? = null,   // container ids
    val text: String? = null,
    val style: String? = null,
    val label: String? = null,
    val placeholder: String? = null,
    val stateKey: String? = null,
    val state: String? = null,           // TextInput's state key
    val contentId: String? = null,
    val emailStateKey: String? = null,
    val passwordStateKey: String? = null,
    val errorStateKey: String? = null,
    val options: List<String>? = null,
    val currentStep: Int? = null,
    val totalSteps: Int? = null,
    val color: String? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val trackColor: String? = null,
    val icon: String? = null,
    val size: Int? = null,
    val url: String? = null,
    val assetId: String? = null,
    val contentDescription: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val aspectRatio: Float? = null,
    val fillMaxSize: Boolean? = null,
    val contentScale: String? = null,
    val crossfadeMs: Int? = null,
    val borderRadius: Int? = null,
    val fontWeight: String? = null,
    val fontSize: Int? = null,
    val lineHeight: Float? = null,
    val textShadow: Boolean? = null,
    val rotation: Int? = null,           // used by Box and Text
    val enabled: Boolean? = null,
    val error: String? = null,
    val scrollable: Boolean? = null,
    val scrollToBottom: Boolean? = null,
    val fillMaxWidth: Boolean? = null,
    val fillMaxHeight: Boolean? = null,
    val horizontalAlignment: String? = null,
    val verticalAlignment: String? = null,
    val horizontalArrangement: String? = null,
    val title: String? = null,
    val navigationIconId: String? = null,
    val textAlign: String? = null,
    val maxLines: Int? = null,
    val minLines: Int? = null,
    val overflow: String? = null,
    val debounceMs: Int? = null,
    val keyboardType: String? = null,
    val inputType: String? = null,       // TextInput
    val showRevealToggle: Boolean? = null,  // PasswordField
    val revealAssetId: String? = null,
    val concealAssetId: String? = null,
    val toggleColor: String? = null,
    val child: String? = null,            // single wrapped child id
    val all: Int? = null,
    val horizontal: Int? = null,
    val vertical: Int? = null,
    val left: Int? = null,
    val top: Int? = null,
    val right: Int? = null,
    val bottom: Int? = null,
    val onClick: String? = null,      // action id
    val elevation: Int? = null,
    val animateBackground: Boolean? = null,
    val contentAlignment: String? = null,
    val borderColor: String? = null,
    val borderWidth: Int? = null,
    val visible: Boolean? = null,
    val enter: String? = null,
    val exit: String? = null,
    val durationMs: Int? = null,
    val enterDelayMs: Int? = null,
    val animationKey: String? = null,
    val content: String? = null,
    val onDismiss: String? = null,    // action id (BottomSheet)
    val startExpanded: Boolean? = null,
    val items: List<BottomNavItem>? = null,
    val selectedIndex: Int? = null,
    val containerColor: String? = null,
    val selectedColor: String? = null,
    val unselectedColor: String? = null,
    val indicatorColor: String? = null,
    val message: String? = null,
    val actionLabel: String? = null,
    val actionId: String? = null,
    val duration: String? = null,
    val thickness: Int? = null,
    val isVertical: Boolean? = null,
    val minValue: Float? = null,
    val maxValue: Float? = null,
    val steps: Int? = null,
    val showValue: Boolean? = null,
    val preSelectedDate: String? = null,
    val minDate: String? = null,
    val maxDate: String? = null,
    val accentColor: String? = null,     // DatePicker tint
    val horizontalSpacing: Int? = null,
    val verticalSpacing: Int? = null,
    val decorationCount: Int? = null,
    val pages: List<String>? = null,      // HorizontalPager: slot ids
    val currentPage: Int? = null,
    val userScrollEnabled: Boolean? = null,
    val safeTop: Boolean? = null,
    val safeBottom: Boolean? = null,
    val safeLeft: Boolean? = null,
    val safeRight: Boolean? = null,
    val scanMode: String? = null,
    val fontFamily: String? = null,
    val spans: List<TextSpan>? = null,
    val iconName: String? = null,
    val iconSize: Int? = null,
    val iconColor: String? = null,
    val source: String? = null,
    val uploadPrefix: String? = null,
    val maxScale: Float? = null        // max zoom multiplier, default 4f
) {
    // Picks the Component subclass by an exact, case-sensitive match on type, so "column" or any
    // unlisted name throws IllegalArgumentException. Only the fields that subclass takes are
    // passed on, and anything else set in the JSON is dropped without notice. Missing values get
    // per-type defaults: stateKey falls back to id, so a Checkbox with id "agree" and no stateKey
    // gets stateKey "agree". Slider spans 0 to 100, and MediaPicker is 36 by 36 with a 22 icon.
    // Missing child or content ids become empty strings, but Box keeps both child and children
    // nullable. A style of "subtitle" or null maps to BODY.
    fun toComponent(): Component = when (type) {
        "Column"  -> Component.Column(
            id = id,
            children = children ?: emptyList(),
            scrollable = scrollable ?: false,
            scrollToBottom = scrollToBottom ?: false,
            horizontalAlignment = horizontalAlignment,
            fillMaxSize = fillMaxSize,
            fillMaxWidth = fillMaxWidth,
            fillMaxHeight = fillMaxHeight
        )
        "Row"     -> Component.Row(
            id = id,
            children = children ?: emptyList(),
            fillMaxWidth = fillMaxWidth,
            verticalAlignment = verticalAlignment,
            horizontalArrangement = horizontalArrangement
        )
        "Spacer"  -> Component.Spacer(
            id = id,
            height = height,
            width = width,
            fillMaxWidth = fillMaxWidth,
            fillMaxHeight = fillMaxHeight
        )
        "Text"    -> Component.Text(
            id = id,
            text = text ?: "",
            style = when (style) {
                "headline" -> TextStyle.HEADLINE
                "title"    -> TextStyle.TITLE
                "caption"  -> TextStyle.CAPTION
                else       -> TextStyle.BODY
            },
            color = color,
            backgroundColor = backgroundColor,
            textAlign = textAlign,
            maxLines = maxLines,
            overflow = overflow,
            fontWeight = fontWeight,
            fontSize = fontSize,
            fontFamily = fontFamily,
            lineHeight = lineHeight,
            textShadow = textShadow,
            rotation = rotation
        )
        "TextField" -> Component.TextField(
            id = id,
            label = label ?: "",
            placeholder = placeholder ?: "",
            stateKey = stateKey ?: id,
            error = error,
            maxLines = maxLines,
            minLines = minLines,
            debounceMs = debounceMs,
            keyboardType = keyboardType,
            textColor = textColor
        )
        "TextInput" -> Component.TextInput(
            id = id,
            state = state,
            contentId = contentId,
            label = label ?: "",
            inputType = inputType ?: "text",
            placeholder = placeholder ?: ""
        )
        "Icon"    -> Component.Icon(
            id = id,
            icon = icon ?: "",
            stateKey = stateKey,
            color = color,
            size = size,
            assetId = assetId
        )
        "Button"  -> Component.Button(
            id = id,
            text = text ?: "",
            enabled = enabled ?: true,
            backgroundColor = backgroundColor,
            textColor = textColor,
            borderRadius = borderRadius,
            elevation = elevation,
            fontWeight = fontWeight,
            height = height,
            fillMaxWidth = fillMaxWidth,
            fillMaxHeight = fillMaxHeight
        )
        "AnimatedVisibility" -> Component.AnimatedVisibility(
            id = id,
            child = child ?: "",
            visible = visible ?: true,
            enter = enter,
            exit = exit,
            durationMs = durationMs,
            enterDelayMs = enterDelayMs,
            animationKey = animationKey
        )
        "BottomNavigation" -> Component.BottomNavigation(
            id = id,
            items = items ?: emptyList(),
            selectedIndex = selectedIndex ?: 0,
            content = content ?: "",
            containerColor = containerColor,
            selectedColor = selectedColor,
            unselectedColor = unselectedColor,
            indicatorColor = indicatorColor
        )
        "Padding" -> Component.Padding(
            id = id,
            child = child ?: "",
            all = all,
            horizontal = horizontal,
            vertical = vertical,
            left = left,
            top = top,
            right = right,
            bottom = bottom
        )
        "FlowRow" -> Component.FlowRow(
            id = id,
            children = children ?: emptyList(),
            horizontalSpacing = horizontalSpacing,
            verticalSpacing = verticalSpacing,
            decorationCount = decorationCount
        )
        "GoogleSignInButton" -> Component.GoogleSignInButton(
            id = id,
            enabled = enabled ?: true
        )
        "BottomSheet" -> Component.BottomSheet(
            id = id,
            content = content ?: "",
            visible = visible ?: false,
            onDismiss = onDismiss,
            startExpanded = startExpanded ?: false,
            backgroundColor = backgroundColor
        )
        "Select" -> Component.Select(
            id = id,
            label = label ?: "",
            options = options ?: emptyList(),
            stateKey = stateKey ?: id,
            error = error
        )
        "Checkbox" -> Component.Checkbox(
            id = id,
            label = label ?: "",
            stateKey = stateKey ?: id
        )
        "Slider" -> Component.Slider(
            id = id,
            stateKey = stateKey ?: id,
            minValue = minValue ?: 0f,
            maxValue = maxValue ?: 100f,
            steps = steps,
            label = label,
            showValue = showValue ?: true
        )
        "DatePicker" -> Component.DatePicker(
            id = id,
            stateKey = stateKey ?: id,
            preSelectedDate = preSelectedDate,
            minDate = minDate,
            maxDate = maxDate,
            accentColor = accentColor,
            textColor = textColor,
            backgroundColor = backgroundColor,
            fontFamily = fontFamily
        )
        "TopAppBar" -> Component.TopAppBar(
            id = id,
            title = title ?: "",
            navigationIconId = navigationIconId,
            backgroundColor = backgroundColor
        )
        "SafeArea" -> Component.SafeArea(
            id = id,
            child = child ?: "",
            safeTop = safeTop ?: true,
            safeBottom = safeBottom ?: true,
            safeLeft = safeLeft ?: false,
            safeRight = safeRight ?: false
        )
        "BarcodeScanner" -> Component.BarcodeScanner(
            id = id,
            stateKey = stateKey ?: id,
            scanMode = scanMode ?: "barcode",
            height = height
        )
        "MediaPicker" -> Component.MediaPicker(
            id = id,
            source = source ?: "library",
            uploadPrefix = uploadPrefix ?: "uploads",
            iconName = iconName ?: "image",
            iconSize = iconSize ?: 22,
            iconColor = iconColor,
            backgroundColor = backgroundColor,
            borderRadius = borderRadius,
            width = width ?: 36,
            height = height ?: 36
        )
        "Image" -> Component.Image(
            id = id,
            url = url,
            assetId = assetId,
            contentDescription = contentDescription,
            width = width,
            height = height,
            aspectRatio = aspectRatio,
            fillMaxSize = fillMaxSize,
            contentScale = contentScale,
            crossfadeMs = crossfadeMs
        )
        "LazyColumn" -> Component.LazyColumn(
            id = id,
            children = children ?: emptyList(),
            horizontalAlignment = horizontalAlignment,
            fillMaxWidth = fillMaxWidth,
            fillMaxHeight = fillMaxHeight
        )
        "Divider" -> Component.Divider(
            id = id,
            thickness = thickness ?: 1,
            color = color,
            isVertical = isVertical ?: false
        )
        "Box" -> Component.Box(
            id = id,
            child = child,
            children = children,
            backgroundColor = backgroundColor,
            borderRadius = borderRadius,
            onClick = onClick,
            elevation = elevation,
            animateBackground = animateBackground,
            fillMaxSize = fillMaxSize,
            fillMaxWidth = fillMaxWidth,
            fillMaxHeight = fillMaxHeight,
            width = width,
            height = height,
            contentAlignment = contentAlignment,
            borderColor = borderColor,
            borderWidth = borderWidth,
            rotation = rotation
        )
        "HorizontalPager" -> Component.HorizontalPager(
            id = id,
            pages = pages ?: emptyList(),
            currentPage = currentPage ?: 0,
            userScrollEnabled = userScrollEnabled ?: true,
            height = height
        )
        "Snackbar" -> Component.Snackbar(
            id = id,
            message = message ?: "",
            visible = visible ?: false,
            actionLabel = actionLabel,
            actionId = actionId,
            duration = duration ?: "short"
        )
        "ProgressIndicator" -> Component.ProgressIndicator(
            id = id,
            currentStep = currentStep ?: 1,
            totalSteps = totalSteps ?: 1,
            label = label ?: "",
            color = color,
            trackColor = trackColor
        )
        "RichText" -> Component.RichText(
            id = id,
            spans = spans ?: emptyList(),
            style = when (style) {
                "headline" -> TextStyle.HEADLINE
                "title"    -> TextStyle.TITLE
                "caption"  -> TextStyle.CAPTION
                else       -> TextStyle.BODY
            },
            color = color,
            backgroundColor = backgroundColor,
            textAlign = textAlign,
            maxLines = maxLines,
            overflow = overflow,
            fontWeight = fontWeight,
            fontSize = fontSize,
            fontFamily = fontFamily,
            lineHeight = lineHeight
        )
        "ScenePlayer" -> Component.ScenePlayer(
            id = id,
            url = url
        )
        "ZoomableImage" -> Component.ZoomableImage(
            id = id,
            url = url,
            assetId = assetId,
            contentDescription = contentDescription,
            width = width,
            height = height,
            fillMaxSize = fillMaxSize,
            maxScale = maxScale ?: 4f,
            backgroundColor = backgroundColor
        )
        "EmailSignInButton" -> Component.EmailSignInButton(
            id = id,
            text = text ?: "Sign in",
            emailStateKey = emailStateKey ?: "email",
            passwordStateKey = passwordStateKey ?: "password",
            errorStateKey = errorStateKey,
            enabled = enabled ?: true,
            backgroundColor = backgroundColor,
            textColor = textColor,
            borderRadius = borderRadius,
            fontWeight = fontWeight,
            fontSize = fontSize,
            height = height,
            fillMaxWidth = fillMaxWidth
        )
        "EmailSignUpButton" -> Component.EmailSignUpButton(
            id = id,
            text = text ?: "Create account",
            emailStateKey = emailStateKey ?: "email",
            passwordStateKey = passwordStateKey ?: "password",
            errorStateKey = errorStateKey,
            enabled = enabled ?: true,
            backgroundColor = backgroundColor,
            textColor = textColor,
            borderRadius = borderRadius,
            fontWeight = fontWeight,
            fontSize = fontSize,
            height = height,
            fillMaxWidth = fillMaxWidth
        )
        "PasswordField" -> Component.PasswordField(
            id = id,
            label = label ?: "",
            placeholder = placeholder ?: "",
            stateKey = stateKey ?: id,
            error = error,
            showRevealToggle = showRevealToggle ?: true,
            revealAssetId = revealAssetId,
            concealAssetId = concealAssetId,
            toggleColor = toggleColor
        )
        else -> throw IllegalArgumentException("Unknown component type: $type")
    }
}
