package com.ralvovio.couplet.ui.error

import androidx.lifecycle.ViewModel

/** The error screen shows its argument; it keeps no state. */
class ErrorViewModel : ViewModel()
