package clicks

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.home.HomeActivity
import com.ralvovio.couplet.ui.purchase.congratulations.CongratulationsFragment
import com.ralvovio.couplet.ui.purchase.pricingBVariant.ui.PricingBVariantFragment
import products.ProductOffer

/** A tap on a plan of the pricing screen selects it. */
class ItemClickListener(private val kind: Int, private val fragment: PricingBVariantFragment, private val option: ProductOffer) : View.OnClickListener {
    /**
     * Selects option whichever view was tapped; nothing is bought here.
     */
    override fun onClick(view: View) = fragment.viewModel.select(option)
}

/**
 * Continue on the congratulations: back to the tab bar, which loads the account anew. Shown over the app (by the
 * one-time offer), it starts the app's screens again, down to a new tab bar.
 */
class FragmentClickListener(private val fragment: CongratulationsFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.requireActivity()
        // The global action is used only inside HomeActivity. Any other host starts HomeActivity,
        // and CLEAR_TOP closes the activities above one already in the task.
        if (activity is HomeActivity) fragment.findNavController().navigate(R.id.action_global_tabbarFragment)
        else activity.startActivity(Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
