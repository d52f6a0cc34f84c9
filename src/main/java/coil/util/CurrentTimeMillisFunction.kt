package coil.util

/** Reference to [System.currentTimeMillis] usable as a time source. */
internal val CurrentTimeMillisFunction = System::currentTimeMillis
