package com.drabeza.meditation.vivo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, where callbacks and results land, until the check holds; fails after a minute. */
fun until(what: String, check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 60000
    while (!check()) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }
}

/** The next screen that the activity starts, once it has started one. */
fun Activity.nextStartedScreen(what: String): Intent {
    var next: Intent? = null
    until(what) { shadowOf(this).nextStartedActivity?.also { next = it } != null }
    return next!!
}
