/*
 * Stand-in for Firebase Remote Config, which is not served here: the members this program calls.
 * No server sends values, so every key has its in-app default (false, 0, "" when none was set).
 */
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, Any>()

    fun setDefaults(values: Map<String, Any>) {
        defaults.putAll(values)
    }

    fun getBoolean(key: String): Boolean = defaults[key] as? Boolean ?: false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
