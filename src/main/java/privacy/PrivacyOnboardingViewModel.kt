package privacy

import androidx.lifecycle.ViewModel

/** The privacy screen shows text only; it holds no state. */
class PrivacyOnboardingViewModel : ViewModel()
