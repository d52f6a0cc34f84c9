package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Remote feature flags. */
class RemoteConfigProvider(val remoteConfig: FirebaseRemoteConfig)
