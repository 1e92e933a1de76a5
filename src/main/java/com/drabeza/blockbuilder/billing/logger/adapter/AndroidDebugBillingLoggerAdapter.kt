/*
 * Sends both log overloads to Android's Log.d at debug level, passing the exception on so Logcat
 * also shows its stack trace.
 */
package com.drabeza.blockbuilder.billing.logger.adapter

import android.util.Log

import com.drabeza.blockbuilder.billing.logger.BillingLogger

internal class AndroidDebugBillingLoggerAdapter : BillingLogger.Adapter {

    override fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun log(tag: String, message: String, exception: Throwable) {
        Log.d(tag, message, exception)
    }

}
