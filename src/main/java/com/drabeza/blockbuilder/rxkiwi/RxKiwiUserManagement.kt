/*
 * Exposes the user-management SDK calls as RxJava Single streams. Remote fetches pass through
 * listener callbacks inside Single.create, while local lookups turn the SDK's Future results into
 * Singles. The user id and app install id are read off the local user info stream. Nothing is
 * cached, so each subscription makes a fresh SDK call.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.blockbuilder.rxkiwi.errors.FailedToRetrieveSharedSettings
import com.drabeza.blockbuilder.rxkiwi.errors.FailedToRetrieveUserInfo
import com.drabeza.blockbuilder.rxkiwi.extensions.toSingle
import com.drabeza.kiwi.sdk.api.KiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener
import com.drabeza.kiwi.sdk.api.model.SharedSettings
import com.drabeza.kiwi.sdk.api.model.UserInfo

import io.reactivex.Single

class RxKiwiUserManagement(private val userManagement: KiwiUserManagement) {

    /**
     * The SDK call runs inside the create block, so nothing is requested until subscription and
     * every subscriber starts its own fetch. onError maps the listener's failure to
     * FailedToRetrieveSharedSettings.
     */
    fun fetchSharedSettings(namespace: String): Single<SharedSettings> =
            Single.create<SharedSettings> {
                userManagement.fetchSharedSettings(namespace, object : FetchSharedSettingsListener {
                    override fun onError() = it.onError(FailedToRetrieveSharedSettings())
                    override fun onSuccess(sharedSettings: SharedSettings) = it.onSuccess(sharedSettings)
                })
            }

    fun fetchInformation(): Single<UserInfo> =
            Single.create<UserInfo> { emitter ->
                userManagement.fetchInformation(object : FetchInformationListener {
                    // Both failure paths share emitError, so a failed call and a null result reach
                    // the subscriber as the same FailedToRetrieveUserInfo.
                    override fun onError() = emitError()

                    private fun emitError() {
                        emitter.onError(FailedToRetrieveUserInfo())
                    }

                    // A Single cannot emit null, so a null userInfo is turned into an error and
                    // never passed to onSuccess.
                    override fun onSuccess(userInfo: UserInfo?) {
                        if (userInfo == null) {
                            emitError()
                        } else {
                            emitter.onSuccess(userInfo)
                        }
                    }
                })
            }

    /**
     * Single.fromFuture waits on the Future's get(), which blocks the subscribing thread until the
     * SDK finishes.
     */
    fun retrieveLocalInformation(): Single<UserInfo> =
            userManagement.retrieveLocalInformation().toSingle()

    fun retrieveLocalSharedSettings(namespace: String): Single<SharedSettings> =
            userManagement.retrieveLocalSharedSettings(namespace).toSingle()

    /**
     * This and the install-id method below each subscribe to retrieveLocalInformation, so every
     * call runs a new local lookup.
     */
    fun retrieveLocalUserId(): Single<String> = retrieveLocalInformation().map { it.userId }

    fun retrieveLocalAppInstallid(): Single<String> = retrieveLocalInformation().map { it.appInstallId }
}
