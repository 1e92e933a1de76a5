package com.drabeza.blockbuilder.analytics.utils

import com.facebook.FacebookSdk

object DependencyCheck {

    /**
     * Utility method to check if a class is available in the app's classpath.
     *
     * @param className Name of the class.
     * @return If that class can be found.
     */
    private fun isClassAvailable(className: String): Boolean {
        // Class.forName also initializes the class, so a successful check runs its static
        // initializers.
        return try {
            // Try getting that class. If this succeeds, then that class is available
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * @return Whether Facebook Analytics is available in the app: its classes are there and the
     * app has initialized the Facebook SDK, without which its logger cannot be created.
     */
    fun isFacebookAnalyticsAvailable(): Boolean {
        return isClassAvailable("com.facebook.appevents.AppEventsLogger") && FacebookSdk.isInitialized()
    }

    /**
     * @return Whether Firebase Analytics is available in the app.
     */
    fun isFirebaseAnalyticsAvailable(): Boolean {
        return isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")
    }
}
