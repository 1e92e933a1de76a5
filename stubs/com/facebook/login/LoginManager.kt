/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-common), whose login
 * needs an initialized SDK and the Facebook app or site, neither of which can be reached here. It
 * stands for the Facebook account signed in on the device: a login answers, through the served
 * CallbackManager, the callbacks registered on it with the served LoginResult and AccessToken of
 * that account (the app's package in place of the Facebook app id, which this build has none of),
 * or fails with a FacebookException when no account is signed in. Only a test signs one in.
 */
package com.facebook.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl

class LoginManager private constructor() {

    /** The account that the Facebook login on the device answers with. */
    class Account(val accessToken: String, val userId: String)

    private val callbackManagers = mutableListOf<CallbackManagerImpl>()
    private var currentAccessToken: AccessToken? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        val manager = callbackManager as CallbackManagerImpl
        manager.registerCallback(REQUEST_CODE, object : CallbackManagerImpl.Callback {
            override fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
                val token = data?.getStringExtra(EXTRA_TOKEN)
                when {
                    resultCode == Activity.RESULT_OK && token != null -> {
                        val permissions = data!!.getStringArrayListExtra(EXTRA_PERMISSIONS).orEmpty()
                        currentAccessToken = AccessToken(token, data.getStringExtra(EXTRA_APP_ID)!!,
                            data.getStringExtra(EXTRA_USER_ID)!!, permissions, null, null, null, null, null, null)
                        callback?.onSuccess(LoginResult(currentAccessToken!!, null, permissions.toSet(), emptySet()))
                    }
                    resultCode == Activity.RESULT_CANCELED -> callback?.onCancel()
                    else -> callback?.onError(FacebookException(data?.getStringExtra(EXTRA_ERROR)))
                }
                return true
            }
        })
        callbackManagers += manager
    }

    fun unregisterCallback(callbackManager: CallbackManager?) {
        (callbackManager as? CallbackManagerImpl)?.unregisterCallback(REQUEST_CODE)
        callbackManagers -= callbackManager as? CallbackManagerImpl ?: return
    }

    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>?) =
        logIn(fragment.requireContext(), permissions)

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) = logIn(activity, permissions)

    fun logInWithPublishPermissions(fragment: Fragment, permissions: Collection<String>?) =
        logIn(fragment.requireContext(), permissions)

    fun logInWithPublishPermissions(activity: Activity, permissions: Collection<String>?) = logIn(activity, permissions)

    fun logOut() {
        currentAccessToken = null
    }

    /** Answers on the main thread, as the login activity's result comes back. */
    private fun logIn(context: Context, permissions: Collection<String>?) {
        val account = deviceAccount
        val result = Intent()
        val resultCode = if (account == null) {
            result.putExtra(EXTRA_ERROR, "No Facebook account is signed in on this device")
            Activity.RESULT_FIRST_USER
        } else {
            result.putExtra(EXTRA_TOKEN, account.accessToken).putExtra(EXTRA_USER_ID, account.userId)
                .putExtra(EXTRA_APP_ID, context.packageName)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, ArrayList(permissions.orEmpty()))
            Activity.RESULT_OK
        }
        Handler(Looper.getMainLooper()).post {
            callbackManagers.toList().forEach { it.onActivityResult(REQUEST_CODE, resultCode, result) }
        }
    }

    companion object {
        /** The SDK's login request code (its default request code offset). */
        private const val REQUEST_CODE = 0xface
        private const val EXTRA_TOKEN = "access_token"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_APP_ID = "application_id"
        private const val EXTRA_PERMISSIONS = "permissions"
        private const val EXTRA_ERROR = "error"

        private val loginManager by lazy { LoginManager() }

        /** The Facebook account signed in on the device, or null. Set by tests only. */
        @JvmStatic
        var deviceAccount: Account? = null

        @JvmStatic
        fun getInstance(): LoginManager = loginManager
    }
}
