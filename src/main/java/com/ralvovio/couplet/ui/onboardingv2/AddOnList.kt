/*
 * A fragment that hosts Compose and lists the featured add-ons from a string array. Its title
 * takes the add-on type from the navigation arguments. Next navigates on to the home fragment.
 */
package com.ralvovio.couplet.ui.onboardingv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.AppTheme

/**
 * FEATURED is the only type.
 */
enum class AddOnType { FEATURED }

/** The add-ons of one type that the onboarding shows before the theme and clear steps. */
class AddOnList : Fragment() {

    /**
     * navArgs reads the fragment's arguments lazily, on first access to args.
     */
    private val args: AddOnListArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme(dynamicColor = false) {
                    Surface(Modifier.fillMaxSize()) {
                        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            Text(
                                stringResource(R.string.add_ons_title, args.addOnType.lowercase()),
                                style = MaterialTheme.typography.headlineMedium,
                            )
                            // The list always comes from the featured array, whatever type the
                            // arguments carry.
                            stringArrayResource(R.array.featured_add_ons).forEach { Text("• $it") }
                            Button(
                                onClick = { findNavController().navigate(R.id.action_addonView_to_homeFragment) },
                                modifier = Modifier.fillMaxWidth(),
                            ) { Text(stringResource(R.string.next)) }
                        }
                    }
                }
            }
        }
}
