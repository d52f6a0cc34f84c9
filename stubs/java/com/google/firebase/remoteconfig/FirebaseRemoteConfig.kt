/*
 * Stand-in for Firebase Remote Config, which is not served here: the members this program calls.
 * The values that a server would send are in remote_config.json beside this file; a key that it
 * lacks has its in-app default (false, 0, "" when none was set).
 */
package com.google.firebase.remoteconfig

import java.io.File
import org.json.JSONObject

class FirebaseRemoteConfig private constructor(file: File) {
    private val defaults = HashMap<String, Any>()
    private val remote = if (file.isFile) JSONObject(file.readText()) else JSONObject()

    fun setDefaults(values: Map<String, Any>) {
        defaults.putAll(values)
    }

    /**
     * Only JSON booleans count here, whereas Remote Config also parses strings such as "true".
     */
    fun getBoolean(key: String): Boolean = remote.opt(key) as? Boolean ?: defaults[key] as? Boolean ?: false

    companion object {
        private val instance = FirebaseRemoteConfig(File("stubs/java/com/google/firebase/remoteconfig/remote_config.json"))

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
