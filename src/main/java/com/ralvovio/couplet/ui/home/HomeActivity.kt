package com.ralvovio.couplet.ui.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.credentials.CredentialManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import auth.FirebaseAuthManager
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.matches.matchesList.NavigationHost
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import versionsupport.VersionNotSupportedViewModel

/**
 * Hosts the navigation graph: sign-in and onboarding when signed out, the tab bar when signed in; and the
 * Matches tab's sheets, one of which leads back to the sign-in when the backend refuses the session.
 */
class HomeActivity : AppCompatActivity(R.layout.activity_home), NavigationHost {

    private val authManager: FirebaseAuthManager by inject()
    private val versionViewModel: VersionNotSupportedViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, which recreates saved fragments through the fragment
        // factory.
        setupKoinFragmentFactory()
        super.onCreate(savedInstanceState)
        // onDestroy clears this only while it still points at this activity, so a newer instance
        // keeps its own.
        authManager.activity = this
        authManager.credentialManager = CredentialManager.create(this)

        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph)
        // The start destination is set before setGraph, so a signed-in user never passes through
        // sign-in.
        if (authManager.userFlow.value != null) graph.setStartDestination(R.id.tabbarFragment)
        navController.setGraph(graph, null)
        // Below the lowest version that the backend still serves, the update screen is all there is
        lifecycleScope.launch { if (versionViewModel.loadVersionInfo()) navController.navigate(R.id.action_global_versionNotSupportedFragment) }
    }

    override fun goToSignIn() {
        // Signs out before navigating, so the sign-in screen starts with no user.
        authManager.signOut()
        findNavController(R.id.nav_host_fragment).navigate(R.id.action_global_socialLoginFragment)
    }

    override fun onDestroy() {
        // Leaves the reference alone if another activity has already replaced it.
        if (authManager.activity === this) authManager.activity = null
        super.onDestroy()
    }
}
