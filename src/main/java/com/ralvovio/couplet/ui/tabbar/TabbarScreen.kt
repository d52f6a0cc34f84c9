package com.ralvovio.couplet.ui.tabbar

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.cards.ShuffleCardsFragment
import com.ralvovio.couplet.ui.cards.ShuffleCardsFragmentArgs
import com.ralvovio.couplet.ui.dashboard.DashboardFragment
import com.ralvovio.couplet.ui.dashboard.DashboardFragmentArgs
import com.ralvovio.couplet.ui.matches.matchesList.MatchesFragment
import com.ralvovio.couplet.ui.matches.matchesList.MatchesFragmentArgs
import com.ralvovio.couplet.ui.profile.ProfileFragment
import com.ralvovio.couplet.ui.profile.ProfileFragmentArgs
import com.ralvovio.couplet.ui.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tabbar.TabbarViewModel

/**
 * Bundle.get is deprecated but reads any value type. Only wanted's keys are compared, so extra
 * keys in shown are ignored. An empty wanted bundle matches anything, even null. Values are
 * compared with equals.
 */
@Suppress("DEPRECATION")
private fun sameArguments(shown: Bundle?, wanted: Bundle) = wanted.keySet().all { shown?.get(it) == wanted.get(it) }

/**
 * The signed-in start: a bar of tabs, the cards tab where the remote flag enables it. The Ideas tab
 * shows the dashboard once the account is loaded, the Matches tab the matches, the Cards tab the cards, the
 * Profile tab the profile, as the tab bar's own child fragments above the bar; a tab that needs the account
 * shows its title until the account is loaded.
 */
@Composable
fun TabbarScreen(showCardsTab: Boolean, fragment: Fragment) {
    // listOfNotNull drops the cards tab when the flag is off, which shifts the indexes: without
    // it, index 2 is Profile.
    val tabs = listOfNotNull(R.string.tab_ideas, R.string.tab_matches, R.string.tab_cards.takeIf { showCardsTab }, R.string.tab_profile)
    // An index into tabs, kept across recreation.
    var selected by rememberSaveable { mutableIntStateOf(0) }
    // The view model is looked up once per fragment, not on each recomposition.
    val user by remember(fragment) { fragment.getViewModel<TabbarViewModel>() }.user.collectAsState()
    // Null when the tab needs the account and none is loaded yet.
    val screen = when (tabs[selected]) {
        R.string.tab_ideas -> user?.let { DashboardFragment::class.java to DashboardFragmentArgs(it).toBundle() }
        // The cards tab does not need the account, so it shows at once.
        R.string.tab_cards -> ShuffleCardsFragment::class.java to ShuffleCardsFragmentArgs().toBundle()
        R.string.tab_matches -> user?.let { MatchesFragment::class.java to MatchesFragmentArgs(it).toBundle() }
        R.string.tab_profile -> user?.let { ProfileFragment::class.java to ProfileFragmentArgs(it).toBundle() }
        else -> null
    }
    // A tab's screen is replaced when the tab or its arguments (the account, reloaded) change
    LaunchedEffect(screen?.first, user) {
        // The fragment now in the tab container, if any.
        val shown = fragment.childFragmentManager.findFragmentById(R.id.tab_content)
        fragment.childFragmentManager.commit {
            // Removing the tab's fragment lets the title placeholder below show instead.
            if (screen == null) shown?.let { remove(it) }
            else if (shown?.javaClass != screen.first || !sameArguments(shown.arguments, screen.second)) replace(R.id.tab_content, screen.first, screen.second)
        }
    }
    AppTheme(dynamicColor = false) {
        Column {
            // Placeholder while the tab waits for the account.
            if (screen == null) {
                Text(stringResource(tabs[selected]), Modifier.fillMaxWidth().padding(32.dp), textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium)
            }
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
        }
    }
}
