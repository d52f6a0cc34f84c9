/*
 * Shows a pricing screen with a styled title and subtitle, a close button that fades in, fixed
 * testimonial and FAQ lists, and one card per subscription period. onViewCreated wires listeners
 * and observes the view model's products, selected period and purchase state through
 * PricingObserver. bindPlanOption fills one period's card from an offer and a reference offer.
 * setTermsText writes the legal text for a period; neither is called inside this class. The
 * activity's orientation is fixed to NOSENSOR from onResume and reset to SENSOR in onStop.
 */
package com.ralvovio.couplet.ui.purchase.pricingBVariant.ui

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import base.BaseFragment
import clicks.ItemClickListener
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentPricingBVariantBinding
import com.ralvovio.couplet.ui.purchase.pricingBVariant.model.Faq
import com.ralvovio.couplet.ui.extensions.viewBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import decorations.DividerDecoration
import decorations.SpacingDecoration
import extensions.textString
import insets.InsetsListener
import offer.BackPressedAction
import pricing.FaqAdapter
import pricing.PricingClickListener
import pricing.PricingHostViewModel
import pricing.PricingLinkAction
import pricing.PricingObserver
import pricing.SubscriptionPeriod
import pricing.TestimonialAdapter
import pricingmodels.FaqLink
import pricingmodels.Testimonial
import pricingviewmodel.PricingBVariantViewModel
import products.ProductOffer
import spans.applyTypeface
import spans.colorize
import spans.makeClickable
import spans.underline
import textviews.TextViewExtensions
import util.requestApplyInsetsWhenAttached
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt

/**
 * The view model arrives through the constructor, so whoever creates this fragment must supply it.
 * The default fragment factory can only call a no-argument constructor.
 */
class PricingBVariantFragment(val viewModel: PricingBVariantViewModel) : BaseFragment(R.layout.fragment_pricing_b_variant) {
    val binding: FragmentPricingBVariantBinding by viewBinding(FragmentPricingBVariantBinding::bind)

    var currentTag = ""

    init {
        // The class reference is resolved but its result is not used.
        PricingHostViewModel::class
    }

    /**
     * Picks the duration word for the period and formats it into legal_disclaimer. It then marks
     * every use of discountoffer_legal_s_logo in that text with colour, typeface, underline and a
     * click action.
     */
    fun setTermsText(period: SubscriptionPeriod) {
        val duration = when(period) {
            SubscriptionPeriod.ONE_WEEK -> getString(R.string.pricing_weekly)
            SubscriptionPeriod.ONE_MONTH -> getString(R.string.pricing_monthly)
            SubscriptionPeriod.THREE_MONTHS -> getString(R.string.pricing_quarterly)
            SubscriptionPeriod.ONE_YEAR -> getString(R.string.pricing_yearly)
        }
        val f = getString(R.string.legal_disclaimer, duration)
        val ssb = SpannableString(f)


        val sf = Typeface.create(ResourcesCompat.getFont(binding.root.context, R.font.sf_pro_display_medium), Typeface.NORMAL)
        // The raw colour resource id is used as it stands.
        val linkColor = binding.root.context.getColor(2131034150)
        val autoRenewText = getString(R.string.discountoffer_legal_s_logo)
        ssb.colorize(linkColor, autoRenewText, f)
        ssb.applyTypeface(sf, getString(R.string.discountoffer_legal_s_logo), f)
        ssb.underline(getString(R.string.discountoffer_legal_s_logo), f)

        // Taps on the marked part go to PricingLinkAction with case 2.
        val cb = PricingLinkAction(this, 2)
        ssb.makeClickable(getString(R.string.discountoffer_legal_s_logo), f, cb)

        binding.legalText.apply {
            text = ssb
            // Clickable spans only receive taps when the TextView has LinkMovementMethod set.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Orientation is fixed while the screen is resumed, and onStop undoes it. The insets listener
     * is also re-set on every resume.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(binding, 13))
        binding.root.requestApplyInsetsWhenAttached()
    }

    override fun onStop() {
        super.onStop()
        // Restores sensor-driven rotation for whatever the activity shows next.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }


    /**
     * The back-press callback is registered against viewLifecycleOwner first, so it is dropped
     * together with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hook up the back press callback
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = BackPressedAction(10))

        val pricingBinding = binding
        val closeButton = pricingBinding.closeButton
        closeButton.setAlpha(0f)
        closeButton.setVisibility(View.VISIBLE)
        // The close button starts transparent but visible and fades to opaque over 5.5 seconds.
        // Clearing the listener drops any listener left on the view's reused animator.
        closeButton.animate()
            .alpha(1f)
            .setDuration(5500)
            .setListener(null);

        pricingBinding.closeButton.setOnClickListener(PricingClickListener(this, 1))

        // The part of the title matching pricing_valuecard_title gets black colour and the medium
        // typeface.
        val title = binding.title.textString()
        val ssb = SpannableString(title)
        val sf = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.sf_pro_display_medium), Typeface.NORMAL)
        val black = requireContext().getColor(R.color.black)
        val name = (getString(R.string.pricing_valuecard_title))
        ssb.colorize(
            black,
            name,
            title
        )
        ssb.applyTypeface(sf, name, title)
        binding.title.text = ssb




        // The subtitle gets only the typeface on its pricing_valuecard_subtitle part, with no
        // colour.
        val subtitle = binding.subtitle.textString()
        val ssb1 = SpannableString(subtitle)
        val sf1 = Typeface.create(ResourcesCompat.getFont(requireContext(), R.font.sf_pro_display_medium), Typeface.NORMAL)
        requireContext().getColor(R.color.black)
        val name1 = (getString(R.string.pricing_valuecard_subtitle))
        ssb1.applyTypeface(sf1, name1, subtitle)
        binding.subtitle.text = ssb1


        // Two fixed strings are passed for the social-proof count.
        TextViewExtensions.showTexts(binding.socialProof.numberOfCouples, listOf("1.000", "4.000"))
        binding.testimonials.addItemDecoration(
            SpacingDecoration(
                true,
                6,
                14
            )
        )
        // Four testimonials are submitted once. Their story text comes from resources and their
        // names are fixed.
        binding.testimonials.adapter = TestimonialAdapter(TestimonialAdapter.DIFF_CALLBACK, 0).apply {
            submitList(
                listOf(
                    Testimonial(
                        storyText = binding.testimonials.context.getString(R.string.pricing_feature_story_1),
                        name = "Anna"
                    ),
                    Testimonial(
                        storyText = binding.testimonials.context.getString(R.string.pricing_feature_story_2),
                        name = "Daniel"
                    ),
                    Testimonial(
                        storyText = binding.testimonials.context.getString(R.string.pricing_feature_story_3),
                        name = "Renata"
                    ),
                    Testimonial(
                        storyText = binding.testimonials.context.getString(R.string.pricing_feature_story_4),
                        name = "Marco"
                    )
                )
            )
        }
        // Five FAQ entries start collapsed. Each one gets a fresh random id whenever the view is
        // created, so ids are not stable across recreation. Only the fourth and fifth carry a
        // link, with link actions 0 and 1.
        val faqItems = arrayListOf(
            Faq(
                id = UUID.randomUUID().toString(),
                question = binding.faqList.context.getString(R.string.faq_1_title),
                answer = binding.faqList.context.getString(R.string.faq_1_body),
                link = null,
                isExpanded = false
            ),
            Faq(
                id = UUID.randomUUID().toString(),
                question = binding.faqList.context.getString(R.string.faq_2_title),
                answer = binding.faqList.context.getString(R.string.faq_2_body),
                link = null,
                isExpanded = false
            ),
            Faq(
                id = UUID.randomUUID().toString(),
                question = binding.faqList.context.getString(R.string.faq_3_title),
                answer = binding.faqList.context.getString(R.string.faq_3_body),
                link = null,
                isExpanded = false
            ),
            Faq(
                id = UUID.randomUUID().toString(),
                question = binding.faqList.context.getString(R.string.faq_4_title),
                answer = binding.faqList.context.getString(R.string.faq_4_body),
                link = FaqLink(
                    text = binding.faqList.context.getString(R.string.faq_4_link_text),
                    fullUrl = "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=en",
                    onClick = PricingLinkAction(this, 0)
                ),
                isExpanded = false
            ),
            Faq(
                id = UUID.randomUUID().toString(),
                question = binding.faqList.context.getString(R.string.faq_5_title),
                answer = binding.faqList.context.getString(R.string.faq_5_body),
                link = FaqLink(
                    text = binding.faqList.context.getString(R.string.faq_5_link_text),
                    fullUrl = "https://support.google.com/googleplay/answer/2479637",
                    onClick = PricingLinkAction(this, 1)
                ),
                isExpanded = false
            )
        )
        binding.faqList.apply {
            addItemDecoration(DividerDecoration(requireContext().getDrawable(2131165820)))
            // The adapter receives its own mutable copy, so changes it makes to its list do not
            // touch faqItems.
            val list = faqItems.toMutableList()
            adapter = FaqAdapter().apply {
                items = list
            }
        }

        binding.featureList.addItemDecoration(
            SpacingDecoration(
                false,
                8,
                null
            )
        )

        // Attach a click listener to the CTA button
        binding.ctaButton.setOnClickListener(PricingClickListener(this, 0))
        binding.ctaButton.setBackgroundColor(requireContext().getColor(R.color.main_primary))
        // Products, selected period and purchase state each go to PricingObserver with cases 0, 1
        // and 2.
        viewModel.products.observe(viewLifecycleOwner, PricingObserver(this, 0))

        viewModel.selectedPeriod.observe(viewLifecycleOwner, PricingObserver(this, 1))
        // A purchase that ends paid leads on to the congratulations
        viewModel.purchaseState.observe(viewLifecycleOwner, PricingObserver(this, 2))
    }

    /**
     * Fills one period's card. It sets selection and tap handling, the tag, the count and label, a
     * discount badge, and a per-week price line. The ref price is treated as a weekly price (52
     * per year) in both the discount and the per-week figures.
     */
    fun bindPlanOption(option: ProductOffer, period: SubscriptionPeriod, ref: ProductOffer) {
        val currencyCode = option.currencyCode
        val referencePrice = ref.price
        val cardView = when (period) {
            SubscriptionPeriod.ONE_WEEK -> binding.weeklyOption
            SubscriptionPeriod.ONE_MONTH -> binding.monthlyOption
            SubscriptionPeriod.THREE_MONTHS -> binding.threeMonthsOption
            SubscriptionPeriod.ONE_YEAR -> binding.yearlyOption
        }
        val noDiscountLabel = cardView.noDiscountLabel
        val monthlyPrice = cardView.monthlyPrice
        val discountBadge = cardView.discountBadge
        val periodLabel = cardView.periodLabel
        val periodCount = cardView.periodCount
        val container = cardView.container
        val tag = cardView.tag
        val isSelected = option.isSelected
        val price = option.price
        // The selected indicator below follows container.isSelected, which was just set from
        // option.isSelected.
        container.setSelected(isSelected)
        // A tap on the card passes this option to ItemClickListener with case 8.
        container.setOnClickListener(ItemClickListener(8, this, option))
        val selectedIndicator = cardView.isSelected
        when(container.isSelected) {
            true -> selectedIndicator.setVisibility(View.VISIBLE)
            false -> selectedIndicator.setVisibility(View.GONE)
        }
        // Weekly and three-month cards hide the tag with INVISIBLE, keeping its space, while
        // monthly and yearly cards show tag text. The count reads 1, 1, 3 or 12.
        when(period) {
            SubscriptionPeriod.ONE_WEEK -> {
                tag.setVisibility(View.INVISIBLE)
                periodCount.setText("1")
                periodLabel.setText(getString(R.string.pricing_option_weekly))
            }
            SubscriptionPeriod.ONE_MONTH -> {

                tag.setVisibility(View.VISIBLE)
                tag.setText(getString(2131952200))
                periodCount.setText("1")
                periodLabel.setText(getString(R.string.pricing_option_monthly))
            }
            SubscriptionPeriod.THREE_MONTHS -> {

                tag.setVisibility(View.INVISIBLE)
                periodCount.setText("3")
                periodLabel.setText(getString(R.string.pricing_option_yearly))
            }
            SubscriptionPeriod.ONE_YEAR -> {

                tag.setVisibility(View.VISIBLE)
                tag.setText(getString(R.string.pricing_option_yearly_highlight))
                periodCount.setText("12")
                periodLabel.setText(getString(R.string.pricing_option_yearly))
            }
        }
        // The weekly card shows the no-discount label instead of a badge, because it is the basis
        // of comparison.
        when(period != SubscriptionPeriod.ONE_WEEK) {
            true -> {
                noDiscountLabel.setVisibility(View.GONE)
                discountBadge.root.setVisibility(View.VISIBLE)
                // The option's yearly cost is compared with 52 weeks at the reference price.
                // Example: ref 2.00 and a monthly price of 6.00 give 12*6/(52*2) = 72/104 ≈ 0.692,
                // so the discount is ≈ 30.8%. A yearly price of 52.00 gives 50%. The else branch
                // is only ONE_WEEK, which the outer check excludes.
                val discountPercentage = when(period) {
                    SubscriptionPeriod.ONE_MONTH ->
                        (100f * (1f - (12f * price) / (52f * referencePrice)))
                    SubscriptionPeriod.THREE_MONTHS ->
                        (100f * (1f - (4f * price) / (52f * referencePrice)))
                    SubscriptionPeriod.ONE_YEAR ->
                        (100f * (1f - (1f * price) / (52f * referencePrice)))
                    else -> (0f)
                }
                // The percentage is rounded to the nearest whole number before formatting, so 30.8
                // shows as 31. If ref and price are both zero, the ratio is NaN and roundToInt
                // throws.
                discountBadge.discountText.setText(getString(2131952196, discountPercentage.roundToInt().toString()))
            }

            else -> {
                discountBadge.root.setVisibility(View.GONE)
                noDiscountLabel.setVisibility(View.VISIBLE)
            }
        }
        // The price label uses the offer's prepared text unchanged, while the figures above use
        // the numeric price.
        cardView.priceLabel.setText(option.priceText)
        // Non-weekly cards show the price spread over weeks, and the weekly card hides this line.
        when(period != SubscriptionPeriod.ONE_WEEK) {
            true -> {
                val value = when(period) {
                    SubscriptionPeriod.ONE_MONTH, SubscriptionPeriod.THREE_MONTHS -> {
                        // The monthly price spread over weeks: 10 * 12 / 52 ≈ 2.31 (a quarter's: four a year).
                        val f = (if (period == SubscriptionPeriod.ONE_MONTH) 12f else 4f) * price / 52f
                        // The number follows the default locale, and the symbol follows the
                        // offer's currency code. An unknown or null code throws, and the exception
                        // is recorded before falling back to USD.
                        val currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                            try {
                                currency = Currency.getInstance(currencyCode)
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                currency = Currency.getInstance("USD")
                            }
                        }

                        val priceStr = currencyInstance.format(f)
                        priceStr
                    }
                    SubscriptionPeriod.ONE_YEAR -> {

                        // A yearly price spreads over 52 weeks, so 52.00 yields 1.00 per week.
                        val f = 1f * price / 52f
                        val currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
                            try {
                                currency = Currency.getInstance(currencyCode)
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                currency = Currency.getInstance("USD")
                            }
                        }

                        val priceStr = currencyInstance.format(f)
                        priceStr
                    }
                    else -> ""
                }
                monthlyPrice.setText(getString(R.string.pricing_option_cta_weekly, value))
                monthlyPrice.setVisibility(View.VISIBLE)
            }
            false -> {
                // INVISIBLE rather than GONE keeps the weekly card's layout the same height as the
                // others.
                monthlyPrice.setVisibility(View.INVISIBLE)
            }
        }
    }

}
