/*
 * Holds the small pieces that the pricing fragment wires to its view model: a period-to-product
 * mapping, button listeners, link actions and LiveData observers, each picked by an integer kind,
 * plus the FAQ and testimonial list adapters. Data moves from the view model's LiveData through
 * PricingObserver into the fragment's bind and navigation methods. Clicks go back through
 * PricingClickListener, either to the view model's purchase or to leaving the screen. FaqAdapter
 * keeps each question's expanded state in its own items list and rebinds a row whenever that state
 * is toggled.
 */
package pricing

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.repository.BillingRepository
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.databinding.ViewFaqItemBinding
import com.ralvovio.couplet.databinding.ViewTestimonialItemBannerBinding
import com.ralvovio.couplet.domain.model.BillingResultResponse
import com.ralvovio.couplet.ui.match.OverlayMatchActivity
import com.ralvovio.couplet.ui.purchase.pricingBVariant.model.Faq
import com.ralvovio.couplet.ui.purchase.pricingBVariant.ui.PricingBVariantFragment
import org.koin.android.ext.android.get
import pricingmodels.Testimonial
import products.ProductOffer

/**
 * Each period's productId is the key the view model uses to match the store's products back to a
 * period, and the order of the entries is the order of the plans map.
 */
enum class SubscriptionPeriod(val productId: String) {
    ONE_WEEK(BillingRepository.WEEKLY),
    ONE_MONTH(BillingRepository.MONTHLY),
    THREE_MONTHS(BillingRepository.THREE_MONTHS),
    ONE_YEAR(BillingRepository.YEARLY),
}

/** The activity's view model of the pricing screen's host; nothing reads it. */
class PricingHostViewModel : ViewModel()

/** The pricing screen's buttons: 0 buys the selected plan, 1 closes the screen and offers the one-time offer to a free account. */
class PricingClickListener(private val fragment: PricingBVariantFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every kind other than 0 takes the closing path below, not just kind 1.
        if (kind == 0) return fragment.viewModel.buy(fragment.requireActivity())
        fragment.findNavController().popBackStack()
        // A null cached user fails the `!= true` test, so an account that is not loaded also gets
        // the one-time offer.
        if (fragment.get<CoupletRepository>().user?.isPremium != true) {
            fragment.startActivity(Intent(fragment.requireContext(), OverlayMatchActivity::class.java).putExtra(OverlayMatchActivity.EXTRA_ONE_TIME_OFFER, true))
        }
    }
}

/** The pricing screen's links, opened by intent: 0 and 1 the FAQs' help pages, 2 the store's subscriptions (the terms' link). */
class PricingLinkAction(private val fragment: PricingBVariantFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Every kind other than 0 and 1 falls through to the subscriptions page.
        val url = when (kind) {
            0 -> "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en"
            1 -> "https://support.google.com/googleplay/answer/2479637"
            else -> "https://play.google.com/store/account/subscriptions"
        }
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/** The pricing screen's observers: 0 the plans, each bound against the weekly one; 1 the selected period; 2 a purchase. */
class PricingObserver(private val fragment: PricingBVariantFragment, private val kind: Int) : Observer<Any?> {
    /**
     * The value is cast according to kind, so each instance must observe the LiveData that matches
     * its kind, or the cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // Each plan is bound with the weekly plan as its reference; when no weekly plan was
            // loaded, each plan is compared with itself.
            0 -> (value as Map<SubscriptionPeriod, ProductOffer>).let { plans ->
                plans.forEach { (period, option) -> fragment.bindPlanOption(option, period, plans[SubscriptionPeriod.ONE_WEEK] ?: option) }
            }
            1 -> fragment.setTermsText(value as SubscriptionPeriod)
            else -> when {
                // Any value that is not an error is cast to a success; a success with null or
                // empty purchases changes nothing on screen.
                value is BillingResultResponse.BillingResultError -> fragment.showToast(value.message)
                !(value as BillingResultResponse.BillingResultSuccess).purchases.isNullOrEmpty() ->
                    fragment.findNavController().navigate(R.id.action_premiumFragment_to_congratulationsFragment)
            }
        }
    }
}

/** The FAQ: a tap on a question shows or hides its answer and link. */
class FaqAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter, so whoever replaces it must trigger the
     * refresh.
     */
    var items: MutableList<Faq> = mutableListOf()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(ViewFaqItemBinding.inflate(LayoutInflater.from(parent.context), parent).root) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val faq = items[position]
        with(ViewFaqItemBinding.bind(holder.itemView)) {
            question.text = faq.question
            answer.text = faq.answer
            answer.isVisible = faq.isExpanded
            // The link shows only when the answer is open and the FAQ has a link.
            link.isVisible = faq.isExpanded && faq.link != null
            link.text = faq.link?.text
            // Listeners are set again on every bind, so a recycled row never keeps a listener from
            // its earlier item.
            link.setOnClickListener { faq.link?.onClick?.invoke() }
            question.setOnClickListener {
                // The position is read at click time rather than captured at bind time, because
                // the row may have moved since it was bound.
                val at = holder.bindingAdapterPosition
                // The item is replaced with a toggled copy, and notifyItemChanged rebinds the row
                // so the visibility of the answer and link follows the new state.
                items[at] = items[at].copy(isExpanded = !items[at].isExpanded)
                notifyItemChanged(at)
            }
        }
    }
}

/** The testimonials; [style] 0 is the banner item. */
class TestimonialAdapter(diffCallback: DiffUtil.ItemCallback<Testimonial>, private val style: Int) :
    ListAdapter<Testimonial, RecyclerView.ViewHolder>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(ViewTestimonialItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent).root) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(ViewTestimonialItemBannerBinding.bind(holder.itemView)) {
            storyText.text = getItem(position).storyText
            name.text = getItem(position).name
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Testimonial>() {
            // Testimonials are treated as the same item when their names match, so two stories
            // under one name count as one item whose contents changed.
            override fun areItemsTheSame(oldItem: Testimonial, newItem: Testimonial) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: Testimonial, newItem: Testimonial) = oldItem == newItem
        }
    }
}
