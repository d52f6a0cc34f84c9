/*
 * Shows the New Year offer's price and a Buy button, and reacts to the billing result. It collects
 * offer and purchaseState from NewYearOfferViewModel, and Buy passes the hosting activity to the
 * view model. A success result that carries purchases sends the user to the congratulations
 * fragment through the nav controller of view. An error result is shown in the error color.
 */
package com.ralvovio.couplet.ui.newyearoffer

import android.app.Activity
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.findNavController
import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.BillingResultResponse
import java.text.NumberFormat
import java.util.Currency

/** The New Year offer: its price from billing and Buy; a paid purchase leads on to the congratulations. [view] hosts it. */
@Composable
fun NewYearOfferScreen(viewModel: NewYearOfferViewModel, view: View) {
    val offer by viewModel.offer.collectAsState()
    val purchase by viewModel.purchaseState.collectAsState()
    // Keyed on purchase, so the check runs once for each new billing state rather than on every
    // recomposition.
    LaunchedEffect(purchase) {
        // Only a success whose purchase list is non-empty navigates. A null state, an error, or a
        // success with a null or empty list stays on this screen.
        if (!(purchase as? BillingResultResponse.BillingResultSuccess)?.purchases.isNullOrEmpty()) {
            view.findNavController().navigate(R.id.congratulationsFragment)
        }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.new_year_offer_title), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.new_year_offer_text))
        // The price uses the default locale's currency format with the product's currency code;
        // for example, code "EUR" and price 9.99 show as "€9.99" in a US locale.
        offer?.let { Text(NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(it.currencyCode) }.format(it.price)) }
        // Buy stays disabled until the offer has loaded. The cast requires the view's context to
        // be the Activity itself.
        Button(onClick = { viewModel.buy(view.context as Activity) }, enabled = offer != null) { Text(stringResource(R.string.buy)) }
        (purchase as? BillingResultResponse.BillingResultError)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
        // Close pops this destination off the back stack.
        TextButton(onClick = { view.findNavController().navigateUp() }) { Text(stringResource(R.string.close)) }
    }
}
