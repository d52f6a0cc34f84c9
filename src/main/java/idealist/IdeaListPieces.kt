package idealist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentIdeaListBinding
import com.ralvovio.couplet.domain.model.Idea
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.domain.model.UserResponse
import com.ralvovio.couplet.ui.ideaList.IdeaListFragment
import com.ralvovio.couplet.ui.ideaList.IdeaListFragmentDirections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import navhelper.SafeNavigation

/** Binds the idea list's view. */
object BindingInflater : (View) -> FragmentIdeaListBinding {
    override fun invoke(view: View) = FragmentIdeaListBinding.bind(view)
}

/** The idea list's lazy values: 0 its category (from the arguments), 1 the category's ideas. */
class IdeaListInitializer(private val fragment: IdeaListFragment, private val kind: Int) : () -> Any {
    /**
     * Kind 0 reads the shared view model; any other kind gives the ideas. Callers cast the Any.
     */
    override fun invoke(): Any = if (kind == 0) fragment.getSharedViewModel().category else fragment.getCategory().ideas
}

/** The idea list's taps: 0 rate the idea on screen, 1 up, 2 the custom-idea reminder. */
class IdeaListClickListener(private val fragment: IdeaListFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val navController = NavHostFragment.findNavController(fragment)
        when (kind) {
            // Kind 2, or any other value past 1, opens the custom-idea form.
            0 -> IdeaListFragment.getCurrentIdea(fragment).let { idea ->
                SafeNavigation.navigateSafely(navController,
                    IdeaListFragmentDirections.actionIdeaListFragmentToRateTheDareIdeaFragment(idea.ideaText, idea))
            }
            1 -> navController.navigateUp()
            else -> SafeNavigation.navigateSafely(navController, IdeaListFragmentDirections.actionIdeaListFragmentToWriteCustomIdeaFragment())
        }
    }
}

/** The answer buttons: 0 NO, 1 YES, 2 MAYBE. */
class ResponseClickListener(
    private val fragment: IdeaListFragment,
    private val binding: FragmentIdeaListBinding,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * The kind indexes this list, so a value outside 0 to 2 throws.
     */
    override fun onClick(view: View) = fragment.submitResponse(binding, listOf(UserResponse.NO, UserResponse.YES, UserResponse.MAYBE)[kind])
}

/** Sends the answer on the idea on screen, with the note when there is one; the vote's result moves the list on. */
class SubmitResponseBlock(
    private val binding: FragmentIdeaListBinding,
    private val fragment: IdeaListFragment,
    private val userResponse: UserResponse,
    private val note: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Left visible on success; only a failure hides it again.
        binding.loadingContainer.isVisible = true
        fragment.viewModel.vote(IdeaListFragment.getCurrentIdea(fragment), userResponse, note).onFailure {
            // Throws if the scope was cancelled, so the binding and toast are not touched
            // afterwards.
            scope.ensureActive()
            binding.loadingContainer.isVisible = false
            fragment.showToast(it.message ?: it.javaClass.simpleName)
        }
    }
}

/** Remembers that the custom-idea reminder was shown, so that it shows once. */
class ReminderShownBlock(private val model: IdeaListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.saveReminderShown()
}

/** Where a free account goes for a premium category: the pricing screen. */
class PaywallDirection(private val user: User) : NavDirections {
    /**
     * Must name an action of the idea list's navigation graph.
     */
    override val actionId: Int = R.id.action_ideaListFragment_to_premiumFragment
    /**
     * A new bundle on each read, with the account under "user".
     */
    override val arguments: Bundle get() = bundleOf("user" to user)
}

/** One page per idea. */
class IdeaPagerAdapter(private val ideas: List<Idea>, fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = ideas.size

    /**
     * The idea goes in the arguments so the page survives recreation; IdeaFragment reads it under
     * the same key "idea".
     */
    override fun createFragment(position: Int): Fragment = IdeaFragment().apply { arguments = bundleOf("idea" to ideas[position]) }
}

/** A page of the idea list: the idea's text. */
class IdeaFragment : Fragment(R.layout.fragment_idea) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view.findViewById<TextView>(R.id.ideaText)).text =
            BundleCompat.getParcelable(requireArguments(), "idea", Idea::class.java)?.ideaText
    }
}
