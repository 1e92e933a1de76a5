/*
 * Sets up push notifications around one Kiwi SDK instance held by a single shared object. Callers
 * can set a configuration, which returns the same object for chaining, then call an init overload
 * that either builds an SDK from a context or takes one supplied. Both overloads run the same
 * setup. It creates a notification channel on Android O and later, and registers the receiver
 * class for the default silent-push key. It then asks the SDK for user info, which is only logged.
 */
package com.drabeza.blockbuilder.push.sdk

import android.content.Context
import android.os.Build
import android.util.Log
import app.kiwi.SettingsStore
import com.drabeza.blockbuilder.push.sdk.config.NotificationConfiguration
import com.drabeza.blockbuilder.push.sdk.pushes.helper.PushHelper
import com.drabeza.blockbuilder.push.sdk.receiver.KiwiNotificationReceiver
import com.drabeza.kiwi.sdk.api.KiwiSDK
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder
import com.drabeza.kiwi.sdk.api.KiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener
import com.drabeza.kiwi.sdk.api.model.UserInfo

/**
 * Singleton with a private constructor. The instance is created once, with the companion on the
 * first getInstance().
 */
class PushNotificationModule private constructor() {
    /**
     * Null until one of the init overloads sets it; calling init again replaces it and repeats the
     * setup.
     */
    private var kiwiSDK: KiwiSDK? = null
    /**
     * Readable by anyone but settable only through configuration().
     */
    var configuration: NotificationConfiguration? = null
        private set

    companion object {
        const val TAG = "BlockBuilder Push"
        private val instance = PushNotificationModule()

        fun getInstance() = instance
    }

    fun configuration(notificationConfiguration: NotificationConfiguration): PushNotificationModule {
        this.configuration = notificationConfiguration
        return this
    }

    fun init(context: Context) {
        kiwiSDK = KiwiSDKBuilder.create()
            .withContext(context)
            .build()

        internalInitialization(context)
    }

    fun init(context: Context, kiwiSDK: KiwiSDK) {
        this.kiwiSDK = kiwiSDK

        internalInitialization(context)
    }

    private fun internalInitialization(context: Context) {
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushHelper.createNotificationChannel(context)
        }

        // The Kiwi SDK relays an app-silent push to the receivers named under "silent.<action>" in
        // its settings; BlockBuilder's pushes carry no action, so they come under the default one.
        SettingsStore.getInstance(context).putString(
            "silent.${context.packageName}.KIWI_DEFAULT_SILENT_NOTIFICATION", KiwiNotificationReceiver::class.java.name)

        // Copied to a local so the null check smart-casts; the property is a mutable var.
        val kiwiSDK = this.kiwiSDK
        if (kiwiSDK != null) {
            // With no user management available, the fetch is skipped, and initialization is still
            // logged as successful.
            val management: KiwiUserManagement? = kiwiSDK.user()
            if (management != null) {
                // The result only goes to the log; an error does not undo or stop initialization.
                management.fetchInformation(object:
                    FetchInformationListener {
                    override fun onError() {
                        Log.i(TAG, "AppInstallId not found. Please, restart app...")
                    }

                    override fun onSuccess(info: UserInfo?) {
                        Log.i(TAG, "AppInstallId: ${info?.appInstallId}")
                    }
                })
            }

            Log.i(TAG, "Push module initialized successful.")
        } else {
            Log.i(TAG, "Push module initialization error. Kiwi not found!")
        }
    }
}
