package app.billing

import com.android.billingclient.api.n0

/** Maps a product entry to its product id. */
object ProductIdFunction : (n0) -> String {

    /**
     * Usable wherever a plain function from product entry to id string is expected.
     */
    override fun invoke(product: n0): String {
        return product.productId
    }

}
