/*
 * Holds one server reply: the screen to show, its state, and optional side actions such as
 * billing, sharing, downloads or sign-out, decoded by a Moshi-generated adapter.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Fields missing from the JSON take the defaults below, so a reply with only screen and state
 * gives a PUSH navigation, no actions, and showLoading true.
 */
@JsonClass(generateAdapter = true)
data class ScreenResponse(
    val screen: ScreenDefinition,
    val state: UiState,
    val navigationAction: NavigationAction = NavigationAction("PUSH"),
    val permissionRequests: List<PermissionRequest> = emptyList(),
    val billingAction: BillingAction? = null,
    val urlAction: UrlAction? = null,
    val shareAction: ShareAction? = null,
    val downloadAction: DownloadAction? = null,
    val clipboardAction: ClipboardAction? = null,
    val exitAction: ExitAction? = null,
    val navigationHints: List<NavigationHint> = emptyList(),
    val popHints: List<String> = emptyList(),
    val refreshAfter: Int? = null,
    val showLoading: Boolean = true,
    val requestReview: Boolean = false,
    val skipRefreshOnBack: Boolean = false,
    val silentRefreshOnBack: Boolean = false,
    val queryPermissions: List<String> = emptyList(),
    val productQuery: ProductQuery? = null,
    val signOut: Boolean = false,
    val deleteAccount: Boolean = false,
    /** The server's response number; a response older than one already applied is dropped. */
    val seq: Int = 0
)
