package com.ralvovio.couplet.ui.tabbar

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.cards.ShuffleCardsFragment
import com.ralvovio.couplet.ui.cards.ShuffleCardsFragmentArgs
import com.ralvovio.couplet.ui.dashboard.DashboardFragment
import com.ralvovio.couplet.ui.dashboard.DashboardFragmentArgs
import com.ralvovio.couplet.ui.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tabbar.TabbarViewModel

/**
 * The signed-in start: a bar of tabs, the cards tab where the remote flag enables it. The Ideas tab
 * shows the dashboard once the account is loaded, the Cards tab the cards; the others show their titles.
 */
@Composable
fun TabbarScreen(showCardsTab: Boolean, fragment: Fragment) {
    val tabs = listOfNotNull(R.string.tab_ideas, R.string.tab_matches, R.string.tab_cards.takeIf { showCardsTab }, R.string.tab_profile)
    var selected by rememberSaveable { mutableIntStateOf(0) }
    val user by remember(fragment) { fragment.getViewModel<TabbarViewModel>() }.user.collectAsState()
    AppTheme(dynamicColor = false) {
        Scaffold(bottomBar = {
            NavigationBar {
                tabs.forEachIndexed { index, tab ->
                    NavigationBarItem(
                        selected = index == selected,
                        onClick = { selected = index },
                        icon = { Icon(painterResource(R.drawable.ic_tab), contentDescription = null) },
                        label = { Text(stringResource(tab)) },
                    )
                }
            }
        }) { padding ->
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                when (tabs[selected]) {
                    R.string.tab_ideas -> user?.let { TabFragment(fragment, DashboardFragment::class.java, DashboardFragmentArgs(it).toBundle()) }
                    R.string.tab_cards -> TabFragment(fragment, ShuffleCardsFragment::class.java, ShuffleCardsFragmentArgs().toBundle())
                    else -> Text(stringResource(tabs[selected]), style = MaterialTheme.typography.headlineMedium)
                }
            }
        }
    }
}

/** A tab's screen, a child fragment of the tab bar's, there while the tab is shown. */
@Composable
private fun TabFragment(host: Fragment, screen: Class<out Fragment>, arguments: Bundle) {
    AndroidView({ FragmentContainerView(it).apply { id = R.id.tab_content } }, Modifier.fillMaxSize())
    DisposableEffect(screen) {
        host.childFragmentManager.commit { replace(R.id.tab_content, screen, arguments) }
        onDispose {
            // Leaves with its view, so that the tab bar's next view does not look for the old container
            val shown = host.childFragmentManager.findFragmentById(R.id.tab_content)
            if (shown != null) host.childFragmentManager.commitNow(allowStateLoss = true) { remove(shown) }
        }
    }
}
