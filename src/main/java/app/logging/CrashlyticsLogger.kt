/*
 * Sends messages to the Crashlytics log and throwables to recordException, and drops a null
 * throwable.
 */
package app.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsLogger(
    private val firebaseCrashlytics: FirebaseCrashlytics
) : Logger {

    override fun logMessage(message: String) {
        firebaseCrashlytics.log(
            message
        )
    }

    override fun logException(throwable: Throwable?) {
        // A null throwable has nothing to record, so the call returns without reaching
        // Crashlytics.
        if (throwable == null) {
            return
        }

        firebaseCrashlytics.recordException(
            throwable
        )
    }
}
