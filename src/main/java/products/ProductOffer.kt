package products

/** A plan as the pricing screen shows it: its price in [currencyCode], the store's text of it, and whether it is selected. */
data class ProductOffer(
    val currencyCode: String?,
    val price: Float,
    val isSelected: Boolean,
    val priceText: String,
)
