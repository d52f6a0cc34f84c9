package com.ralvovio.couplet.ui.matches.matchesList

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateFormat
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.SheetAuthBinding
import com.ralvovio.couplet.databinding.SheetChatBinding
import java.util.Date
import kotlinx.parcelize.Parcelize

/** The activity that shows the Matches tab's sheets and leads to the program's sign-in (HomeActivity). */
interface NavigationHost {
    fun getSupportFragmentManager(): FragmentManager

    /** The backend refused the session: signs out and opens the sign-in. */
    fun goToSignIn()
}

/** A match to talk over: the partner's email and when the match was made. */
@Parcelize
data class ChatData(val partnerEmail: String?, val matchTime: Long?) : Parcelable

/** A sheet about talking a match over: with whom (the partner) and since when (the match's time). */
class ChatSheet : BottomSheetDialogFragment(R.layout.sheet_chat) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! requires the sheet to be made through createInstance. A ChatSheet shown without
        // the "chat" argument throws here. The arguments outlive recreation, so the chat is read
        // back from them each time.
        val chat = BundleCompat.getParcelable(requireArguments(), CHAT, ChatData::class.java)!!
        val binding = SheetChatBinding.bind(view)
        // A null email falls back to the generic "your partner" wording.
        binding.partner.text = getString(R.string.chat_partner, chat.partnerEmail ?: getString(R.string.your_partner))
        // With no match time the text is set to null, so the date line stays empty.
        binding.matchTime.text = chat.matchTime?.let {
            getString(R.string.history_matched_on, DateFormat.getMediumDateFormat(requireContext()).format(Date(it)))
        }
    }

    fun show(host: NavigationHost, tag: String) = show(host.getSupportFragmentManager(), tag)

    companion object {
        private const val CHAT = "chat"

        fun createInstance(chat: ChatData) = ChatSheet().apply { arguments = bundleOf(CHAT to chat) }
    }
}

/** A sheet for a session that the backend refused: it leads to the program's sign-in. */
class AuthSheet : BottomSheetDialogFragment(R.layout.sheet_auth) {
    /**
     * Only a sheet made by show gets this callback. A sheet the system recreates starts with the
     * empty default, since the field is not kept in arguments.
     */
    private var onDismissed: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hosting activity must implement NavigationHost, or the tap throws
        // ClassCastException.
        SheetAuthBinding.bind(view).signIn.setOnClickListener {
            (requireActivity() as NavigationHost).goToSignIn()
            dismiss()
        }
    }

    /**
     * This runs on every dismissal: a swipe, back, or the sign-in button's own dismiss().
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }

    companion object {
        /**
         * The class's simple name is the tag, so every AuthSheet shares one tag.
         */
        fun show(host: NavigationHost, onDismiss: () -> Unit) =
            AuthSheet().also { it.onDismissed = onDismiss }.show(host.getSupportFragmentManager(), AuthSheet::class.java.simpleName)
    }
}
