/*
 * Pays for premium by card through Stripe's payment sheet. pay asks the backend for a
 * PaymentIntent, and while one is held, the view presents the sheet with its client secret and
 * disables Pay. The sheet's result clears the intent and is kept for display. On completion the
 * account is reloaded, and a premium account then sends the view to the congratulations screen.
 */
package paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.PaymentIntent
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.stripe.android.paymentsheet.rememberPaymentSheet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Premium paid by card: a PaymentIntent from the backend, which Stripe's payment sheet pays. */
class StripePaywallViewModel(private val repository: CoupletRepository) : ViewModel() {
    private val _paymentIntent = MutableStateFlow<PaymentIntent?>(null)

    /** The intent for the payment sheet to present; none while no payment is under way. */
    val paymentIntent: StateFlow<PaymentIntent?> = _paymentIntent

    private val _result = MutableStateFlow<PaymentSheetResult?>(null)

    /** How the last payment ended. */
    val result: StateFlow<PaymentSheetResult?> = _result

    /**
     * Becomes true only after a completed payment followed by a reload that finds the account
     * premium.
     */
    private val _premium = MutableStateFlow(false)
    val premium: StateFlow<Boolean> = _premium

    fun pay() {
        viewModelScope.launch {
            // A failed request is reported through result just like a failed sheet, so the same
            // error text appears.
            repository.createPaymentIntent().onSuccess { _paymentIntent.value = it }.onFailure { _result.value = PaymentSheetResult.Failed(it) }
        }
    }

    fun onPaymentSheetResult(result: PaymentSheetResult) {
        // Clearing the intent re-enables Pay and changes the effect's key, so a later intent
        // presents the sheet again.
        _paymentIntent.value = null
        _result.value = result
        // Stripe tells the backend of the payment; the account as the backend then has it
        if (result == PaymentSheetResult.Completed) viewModelScope.launch { _premium.value = repository.loadUser().getOrNull()?.isPremium == true }
    }
}

/** The card paywall: Pay asks the backend for a PaymentIntent and presents it in the payment sheet. */
@Composable
fun StripePaywallView(viewModel: StripePaywallViewModel) {
    val view = LocalView.current
    // The sheet is remembered across recompositions and reports each outcome to
    // onPaymentSheetResult.
    val sheet = rememberPaymentSheet(viewModel::onPaymentSheetResult)
    val intent by viewModel.paymentIntent.collectAsState()
    val result by viewModel.result.collectAsState()
    val premium by viewModel.premium.collectAsState()
    // The app's name is shown as the merchant in the sheet.
    val merchant = stringResource(R.string.app_name)
    // Keyed on the intent, so each new intent presents the sheet once; when the intent returns to
    // null, nothing is presented.
    LaunchedEffect(intent) { intent?.let { sheet.presentWithPaymentIntent(it.clientSecret, PaymentSheet.Configuration(merchant)) } }
    // Navigates once premium turns true; the initial false does nothing.
    LaunchedEffect(premium) { if (premium) view.findNavController().navigate(R.id.congratulationsFragment) }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.paywall_title), style = MaterialTheme.typography.headlineMedium)
        Text(stringResource(R.string.paywall_text))
        Button(onClick = viewModel::pay, enabled = intent == null) { Text(stringResource(R.string.paywall_pay)) }
        // A cancelled or a failed payment each leaves a line under the button. A completed
        // payment, or no payment yet, shows nothing here.
        when (val last = result) {
            PaymentSheetResult.Canceled -> Text(stringResource(R.string.paywall_cancelled))
            is PaymentSheetResult.Failed -> Text(last.error.message.orEmpty(), color = MaterialTheme.colorScheme.error)
            else -> Unit
        }
    }
}
