package tabbar

import androidx.lifecycle.ViewModel

/** The tab bar keeps its selected tab in its own composition; it holds no state here. */
class TabbarViewModel : ViewModel()
