/*
 * Runs the rating screen, which keeps no state of its own. It reads the star count from the view
 * model. Star taps call onStarClick and the Rate button calls onRateClick. The view model replies
 * on its outcome flow, which a LaunchedEffect collects. Each reply opens either the store page or
 * HomeActivity's feedback destination, and then the hosting activity finishes.
 */
package com.ralvovio.couplet.ui.rateapp

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkBuilder
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.home.HomeActivity
import com.ralvovio.couplet.ui.theme.AppTheme

/**
 * Rating the app: one to five stars, then Rate. A high rating opens the app's store page; a low one the
 * feedback screen of the program (HomeActivity's). Either way this screen closes.
 */
@Composable
fun RateTheAppContent(viewModel: RateTheAppViewModel) = AppTheme(dynamicColor = false) {
    val context = LocalContext.current
    // A count of 0 means no star is chosen yet, so every star stays outlined and Rate stays
    // disabled.
    val stars by viewModel.stars.collectAsState()
    // The effect is keyed on the view model, so a recomposition does not restart it. An outcome
    // comes from a Channel, so it reaches one collector once and is not replayed after a rotation.
    LaunchedEffect(viewModel) {
        // After either outcome the activity finishes. If the context is not an Activity, the cast
        // gives null and the screen stays open.
        viewModel.outcome.collect { outcome ->
            when (outcome) {
                RatingOutcome.STORE_PAGE ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=${context.packageName}".toUri()))
                // Starts a new task stack of HomeActivity on nav_graph, opened at
                // feedbackFragment.
                RatingOutcome.FEEDBACK -> NavDeepLinkBuilder(context).setComponentName(HomeActivity::class.java)
                    .setGraph(R.navigation.nav_graph).setDestination(R.id.feedbackFragment).createTaskStackBuilder().startActivities()
            }
            (context as? Activity)?.finish()
        }
    }
    Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Text(stringResource(R.string.rate_app_title), style = MaterialTheme.typography.headlineSmall)
        Row {
            (1..5).forEach { star ->
                IconButton(onClick = { viewModel.onStarClick(star) }) {
                    // Material's filled and outlined stars are the same shape, so the colour tells the chosen ones
                    Icon(if (star <= stars) Icons.Filled.Star else Icons.Outlined.Star,
                        contentDescription = pluralStringResource(R.plurals.rate_app_stars, star, star),
                        tint = if (star <= stars) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant)
                }
            }
        }
        // onRateClick ignores 0 as well. With HIGH_RATING at 4, 4 or 5 stars open the store page
        // and 1 to 3 stars open feedback.
        Button(onClick = viewModel::onRateClick, enabled = stars > 0) { Text(stringResource(R.string.rate_app_rate)) }
    }
}
