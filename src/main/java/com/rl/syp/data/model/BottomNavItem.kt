/*
 * One bottom navigation entry from JSON; only id, icon and label are required.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BottomNavItem(
    val id: String,
    val icon: String,
    val label: String,
    val iconAsset: String? = null,
    val screenId: String? = null,
    val badge: Int? = null,
)
