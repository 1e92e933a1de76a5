/*
 * Runs an action once, after a delay, through a new Handler.
 */
package com.drabeza.blockbuilder.flow.util

import android.os.Handler

fun postDelayed(delayMillis: Long, action: () -> Unit) {
    // Handler() binds to the calling thread's Looper, so the caller's thread needs one.
    val handler = Handler()
    handler.postDelayed( { action() }, delayMillis)
}
