package com.ralvovio.couplet.ui.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController

import com.ralvovio.couplet.R
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.ui.safetyWarning.SafetyWarningFragmentArgs
import com.ralvovio.couplet.ui.safetyWarning.SafetyWarningViewModel
import com.ralvovio.couplet.ui.theme.AppTheme

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import partnerscreen.RegisterPartnerContent
import partnerscreen.RegisterPartnerViewModel

import state.ResumeState

import kotlin.LazyThreadSafetyMode

class RegisterPartnerFragment : Fragment() {

    /**
     * When set, the next resume asks the view model to refresh before the screen becomes active.
     */
    var shouldRefresh = false

    /**
     * Created once under synchronization and shared by onPause and onResume to track whether the
     * screen is active.
     */
    private val resumeGuard: ResumeState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResumeState() }

    val viewModel: RegisterPartnerViewModel by viewModel()

    /** The safety warning that shows before the invite is accepted, and its answer. */
    private val warning: SafetyWarningViewModel by inject()

    /** The received invite that the screen shows, as the view model last gave it. */
    var invite by mutableStateOf<InviteModel?>(null)
        private set

    /** The invite taken past the safety warning, kept for the accepted screen: a refresh meanwhile clears [invite]. */
    private var accepted: InviteModel? = null

    /** Shows the safety warning first; taking the chance there accepts the invite. */
    fun accept(invite: InviteModel) {
        findNavController().navigate(R.id.action_registerPartnerFragment_to_safetyWarningFragment, SafetyWarningFragmentArgs(invite).toBundle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While the safety warning is shown over this screen, its answers come here: taking the chance accepts the invite.
        lifecycleScope.launch {
            warning.answers.collect { goOn ->
                if (goOn && findNavController().popBackStack(R.id.registerPartnerFragment, false)) invite?.let { accepted = it; viewModel.accept(it) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All three events are observed with the view lifecycle, so observers are removed when the
        // view is destroyed.
        viewModel.inviteEvent.observe(viewLifecycleOwner) { invite = it }
        viewModel.errorEvent.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        viewModel.partnerEvent.observe(viewLifecycleOwner) { user ->
            findNavController().navigate(RegisterPartnerFragmentDirections.actionRegisterPartnerFragmentToAcceptedInviteFragment(accepted ?: return@observe, user))
        }

        // The start task is tied to the fragment's lifecycle scope, not the view model scope.
        lifecycleScope.launch { viewModel.refresh() }

        // The view is built in code, so the fragment passes no layout resource.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent { AppTheme { RegisterPartnerContent(this@RegisterPartnerFragment) } }
        }
    }

    override fun onPause() {
        super.onPause()
        // Back on this screen, the invites are asked for again.
        shouldRefresh = true
        resumeGuard.active = false
    }

    override fun onResume() {
        super.onResume()
        // Processing is cleared on every resume so a spinner left from a paused flow does not stay
        // visible.
        viewModel.isProcessing.value = false
        if (shouldRefresh) {
            // The refresh runs in the view model scope, so it survives the fragment's view being
            // destroyed.
            viewModel.viewModelScope.launch { viewModel.refresh() }
        }
        resumeGuard.active = true
    }
}
