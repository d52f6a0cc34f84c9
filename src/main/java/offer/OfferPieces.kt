/*
 * These classes make up the one-time offer screen. The view model reads the offer's pricing phases
 * from billing and publishes a OneTimeOffer, and it also publishes each purchase result that
 * billing hands it. OfferObserver renders either value, and OfferClickListener either buys or
 * closes the screen. Each small class chooses its job by an integer kind.
 */
package offer

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.repository.BillingRepository
import com.ralvovio.couplet.domain.model.BillingResultResponse
import com.ralvovio.couplet.domain.model.OneTimeOffer
import com.ralvovio.couplet.ui.purchase.congratulations.CongratulationsFragment
import com.ralvovio.couplet.ui.purchase.onetimeoffer.OneTimeOfferFragment
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.roundToLong
import kotlinx.coroutines.launch

/** The one-time offer from billing (its first period at the intro price) and the purchase of it. */
class OneTimeOfferViewModel(private val billing: BillingRepository) : ViewModel() {
    private val _offerState = MutableLiveData<OneTimeOffer>()
    val offerState: LiveData<OneTimeOffer> = _offerState

    private val _purchaseState = MutableLiveData<BillingResultResponse>()
    val purchaseState: LiveData<BillingResultResponse> = _purchaseState

    init {
        // Each result that billing hands this callback replaces purchaseState.
        billing.listen(viewModelScope) { _purchaseState.value = it }
        viewModelScope.launch {
            // When no product is found, no offer is published and offerState stays empty, so buy
            // then does nothing.
            val product = billing.products("subs", listOf(BillingRepository.ONE_TIME_OFFER)).firstOrNull() ?: return@launch
            val phases = product.subscriptionOfferDetails!!.first().pricingPhases.pricingPhaseList
            // Prices arrive in micros. The last phase is the regular price and the first is the
            // intro price. For example, 9_990_000 and 4_990_000 give 9.99 and 4.99, and the
            // discount is 100 * (1 - 4.99 / 9.99) ≈ 50.05, which rounds to 50.
            val original = phases.last().priceAmountMicros / 1_000_000f
            val discounted = phases.first().priceAmountMicros / 1_000_000f
            _offerState.value = OneTimeOffer(product.productId, phases.last().priceCurrencyCode, original, discounted,
                (100 * (1 - discounted / original)).roundToLong(), product)
        }
    }

    fun buy(activity: Activity) {
        // Buys only once an offer has loaded; before that, the tap is ignored.
        _offerState.value?.productDetails?.let { billing.buy(activity, it) }
    }
}

/** Back on the offer and pricing screens does nothing: they are left by their close button, which fades in. */
class BackPressedAction(private val kind: Int) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) = Unit
}

/** The offer's buttons: 0 buys it, 1 closes the offer's screen. */
class OfferClickListener(private val fragment: OneTimeOfferFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) fragment.viewModel.buy(fragment.requireActivity()) else fragment.requireActivity().finish()
    }
}

/** The offer's observers: 0 a purchase (paid: the congratulations take the offer's place), 1 the offer's prices. */
class OfferObserver(private val fragment: OneTimeOfferFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kind 1 receives the offer. Both prices are formatted in the offer's currency using the
        // device locale, the original price is struck through, and the function returns before
        // reaching the purchase branch.
        if (kind == 1) return (value as OneTimeOffer).let { offer ->
            val format = NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(offer.currencyCode) }
            fragment.binding.originalPrice.text = format.format(offer.originalPrice)
            fragment.binding.originalPrice.paintFlags = fragment.binding.originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            fragment.binding.discountedPrice.text = format.format(offer.discountedPrice)
            fragment.binding.discount.text = fragment.getString(R.string.onetimeoffer_discount, offer.discount.toString())
        }
        when {
            // Kind 0 receives a purchase result. An error shows its message as a short toast. A
            // success with at least one purchase swaps the congratulations screen into the
            // container, and a success with no purchases changes nothing.
            value is BillingResultResponse.BillingResultError -> Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_SHORT).show()
            !(value as BillingResultResponse.BillingResultSuccess).purchases.isNullOrEmpty() ->
                fragment.parentFragmentManager.commit { replace(R.id.fragment_container, CongratulationsFragment()) }
        }
    }
}
