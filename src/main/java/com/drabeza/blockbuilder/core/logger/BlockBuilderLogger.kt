/*
 * Routes log calls to android.util.Log under a shared default tag, filtering each call against the
 * mutable threshold logLevel. Each level method checks the threshold first, then picks the Log
 * overload with or without a throwable depending on ignoresThrowable. wtf skips the threshold and
 * chooses its overload by which arguments are null.
 */
package com.drabeza.blockbuilder.core.logger

import android.util.Log

object BlockBuilderLogger {
    internal var logLevel: LogLevel = LogLevel.DEBUG
    internal var ignoresThrowable: Boolean = false
    private const val DEFAULT_LOGGER_TAG = "BLOCK_BUILDER"
    /**
     * True when throwables are suppressed globally or none was passed; either case selects the
     * two-argument Log call.
     */
    private fun ignoresThrowable(throwable: Throwable?) = ignoresThrowable || throwable == null
    /**
     * Computed once when the object initializes, from the level at that moment, so later changes
     * to logLevel do not update it.
     */
    val isDebugEnabled = logLevel.includes(LogLevel.DEBUG)

    fun d(tag: String = DEFAULT_LOGGER_TAG, message: String, e: Throwable? = null) {
        if (logLevel.includes(LogLevel.DEBUG)) {
            val ignoreThrowable = ignoresThrowable(e)
            when {
                ignoreThrowable -> Log.d(tag, message)
                !ignoreThrowable -> Log.d(tag, message, e)
            }
        }
    }

    fun e(tag: String = DEFAULT_LOGGER_TAG, message: String, e: Throwable? = null) {
        if (logLevel.includes(LogLevel.ERROR)) {
            val ignoreThrowable = ignoresThrowable(e)
            when {
                ignoreThrowable -> Log.e(tag, message)
                !ignoreThrowable -> Log.e(tag, message, e)
            }
        }
    }

    fun i(tag: String = DEFAULT_LOGGER_TAG, message: String, e: Throwable? = null) {
        if (logLevel.includes(LogLevel.INFO)) {
            val ignoreThrowable = ignoresThrowable(e)
            when {
                ignoreThrowable -> Log.i(tag, message)
                !ignoreThrowable -> Log.i(tag, message, e)
            }
        }
    }

    fun v(tag: String = DEFAULT_LOGGER_TAG, message: String, e: Throwable? = null) {
        if (logLevel.includes(LogLevel.VERBOSE)) {
            val ignoreThrowable = ignoresThrowable(e)
            when {
                ignoreThrowable -> Log.v(tag, message)
                !ignoreThrowable -> Log.v(tag, message, e)
            }
        }
    }

    fun w(tag: String = DEFAULT_LOGGER_TAG, message: String? = null, e: Throwable? = null) {
        if (logLevel.includes(LogLevel.WARN)) {
            val ignoreThrowable = ignoresThrowable(e)
            when {
                // A null message is logged as an empty string.
                ignoreThrowable -> Log.w(tag, message ?: "")
                !ignoreThrowable -> Log.w(tag, message ?: "", e)
            }
        }
    }

    fun wtf(
        tag: String = DEFAULT_LOGGER_TAG,
        message: String? = null,
        throwable: Throwable? = null
    ) = when {
        // Picks the overload that matches what was supplied: only a throwable uses Log.wtf(tag,
        // throwable), only a message uses Log.wtf(tag, message), and both or neither fall through
        // to the three-argument call.
        message == null && throwable != null -> Log.wtf(tag, throwable)
        throwable == null && message != null -> Log.wtf(tag, message)
        else -> Log.wtf(tag, message, throwable)
    }
}
