package com.drabeza.meditation.vivo

import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.robolectric.Shadows.shadowOf

/** Publishes Remote Config values as the console would; the app fetches them. */
fun publishRemoteConfig(values: String) {
    System.setProperty("firebase.remoteconfig.values", File.createTempFile("remote-config", ".json").apply { writeText(values) }.path)
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    shadowOf(Looper.getMainLooper()).idle()
    System.clearProperty("firebase.remoteconfig.values")
}
