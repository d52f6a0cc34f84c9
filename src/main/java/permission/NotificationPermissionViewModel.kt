package permission

import androidx.lifecycle.ViewModel

/** The notification permission screen asks the system; it holds no state. */
class NotificationPermissionViewModel : ViewModel()
