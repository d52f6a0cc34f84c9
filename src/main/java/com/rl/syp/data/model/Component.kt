package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

// Base type of the UI component models: every component has an id and a type, and each
// nested model holds its own fields and defaults.
sealed class Component {
    /**
     * Child components refer to each other by this id, as AnimatedVisibility.child and
     * BottomNavigation.content hold an id string rather than a nested component.
     */
    abstract val id: String
    abstract val type: String

    /**
     * Moshi generates this adapter at compile time; the type default means JSON may omit "type"
     * and still yield "AnimatedVisibility".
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

    @JsonClass(generateAdapter = true)
    data class BarcodeScanner(
        override val id: String,
        override val type: String = "BarcodeScanner",
        val stateKey: String,
        val scanMode: String = "barcode",
        val height: Int? = null
    ) : Component()

    /**
     * Nothing here keeps selectedIndex within items; it defaults to 0, the first item.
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

}
