package com.ralvovio.couplet.ui.onboarding.letsStart

import androidx.lifecycle.ViewModel

/** The first onboarding screens show text only; they hold no state. */
class OnboardingViewModel : ViewModel()
