package shared

import androidx.lifecycle.ViewModel

/** The activity's view model that the congratulations hold; nothing reads it. */
class SharedViewModel : ViewModel()
