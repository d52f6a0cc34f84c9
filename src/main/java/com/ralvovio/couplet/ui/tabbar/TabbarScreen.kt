package com.ralvovio.couplet.ui.tabbar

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.AppTheme

/** The signed-in start: a bar of tabs, the cards tab where the remote flag enables it. */
@Composable
fun TabbarScreen(showCardsTab: Boolean, fragment: Fragment) {
    val tabs = listOfNotNull(R.string.tab_ideas, R.string.tab_matches, R.string.tab_cards.takeIf { showCardsTab }, R.string.tab_profile)
    var selected by rememberSaveable { mutableIntStateOf(0) }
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
                Text(stringResource(tabs[selected]), style = MaterialTheme.typography.headlineMedium)
            }
        }
    }
}
