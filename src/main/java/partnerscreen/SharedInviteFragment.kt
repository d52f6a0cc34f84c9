package partnerscreen

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentSharedInviteBinding
import com.ralvovio.couplet.ui.extensions.viewBinding

/** The modal after an invite was shared: the invite is sent; closing it closes the modal. */
class SharedInviteFragment : BaseFragment(R.layout.fragment_shared_invite) {
    private val binding by viewBinding(FragmentSharedInviteBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Close finishes the whole hosting activity, not just this fragment, so nothing else in
        // that activity stays open.
        binding.close.setOnClickListener { requireActivity().finish() }
    }
}
