/*
 * Wraps the listener- and result-based account API of KiwiAccountManagement in RxJava Singles.
 * Four methods build Singles with Single.create or fromCallable around private companion helpers.
 * These helpers call the wrapped API only when subscribed and map its callbacks or result onto the
 * emitter, so each subscription issues its own call. The remaining methods call the wrapped API at
 * once and adapt the result through the toSingle extension.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.blockbuilder.rxkiwi.errors.FailedToFetchAccountSubscriptions
import com.drabeza.blockbuilder.rxkiwi.errors.FailedToRetrieveAccountProfile
import com.drabeza.blockbuilder.rxkiwi.extensions.toSingle
import com.drabeza.kiwi.sdk.api.KiwiAccountManagement
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountSubscriptionsListener
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Holds the wrapped API privately; the companion helpers reach it through the instance they are
 * passed.
 */
class RxKiwiAccountManagement(private val kiwiAccountManagement: KiwiAccountManagement) {

    /**
     * Gets the Account profile from the API
     */
    fun fetchAccountProfile(): Single<AccountProfile> {
        // Inside the lambda, this is the RxKiwiAccountManagement instance, which is handed to the
        // static helper. The fetch starts only when a subscriber arrives, and runs once per
        // subscriber.
        return Single.create<AccountProfile> { emitter -> emitAccountProfile(this, emitter) }
    }

    /**
     * Returns the current Account's subscriptions from API
     */
    fun fetchAccountSubscriptions(): Single<Set<Subscription>> {
        return Single.create<Set<Subscription>> { emitter -> emitAccountSubscriptions(this, emitter) }
    }

    /**
     * Links the given SubscriptionID with the current Account
     */
    fun linkSubscriptionWithAccount(subscriptionId: Long): Single<LinkSubscriptionWithAccountResponse> {
        // Unlike the Single.create methods, this runs the wrapped call as soon as the method is
        // invoked, before anyone subscribes.
        return kiwiAccountManagement.linkSubscriptionWithAccount(subscriptionId).toSingle()
    }

    /**
     * Returns cached credentials linked to the current device.
     */
    fun retrieveLocalAccountCredentialsInfo(): Single<Set<AccountCredentialInfo>> {
        return kiwiAccountManagement.retrieveLocalAccountCredentialsInfo().toSingle()
    }

    /**
     * Gets the Account profile from the local cache.
     */
    fun retrieveLocalAccountProfile(): Single<AccountProfile> {
        return kiwiAccountManagement.retrieveLocalAccountProfile().toSingle()
    }

    /**
     * Returns the current Account's subscriptions from the local cache
     */
    fun retrieveLocalAccountSubscriptions(): Single<Set<Subscription>> {
        return Single.create<Set<Subscription>> { emitter -> emitLocalAccountSubscriptions(this, emitter) }
    }

    /**
     * Gets the cached Account identifier or fails if it doesn't exist yet
     */
    fun retrieveLocalAccountUuid(): Single<String> {
        // fromCallable turns any exception thrown by the helper into the Single's error instead of
        // letting it escape to the caller.
        return Single.fromCallable { localAccountUuidString(this) }
    }

    /**
     * Get the platform that is signed in
     */
    fun retrievePlatformSignedIn(): Single<AuthenticationPlatform> {
        return kiwiAccountManagement.retrievePlatformSignedIn().toSingle()
    }

    /**
     * Updates the current Kiwi User Context.
     */
    fun updateAccountContext(accountContext: Map<String,  Map<String, String>>): Single<UpdateAccountContextResponse> {
        return kiwiAccountManagement.updateAccountContext(accountContext).toSingle()
    }

    companion object {
        @JvmStatic
        private fun emitAccountProfile(accountManagement: RxKiwiAccountManagement,
                               subscriber: SingleEmitter<AccountProfile>) {
            // Each listener method maps one outcome onto the emitter, so the Single completes with
            // whichever callback the wrapped API invokes.
            val listener = object : FetchAccountProfileListener {
                override fun onSuccess(accountProfile: AccountProfile) {
                    subscriber.onSuccess(accountProfile)
                }

                override fun onError(fetchAccountResponse: FetchAccountResponse) {
                    // The raw FetchAccountResponse is wrapped in FailedToRetrieveAccountProfile,
                    // so subscribers receive a Throwable built from it.
                    subscriber.onError(FailedToRetrieveAccountProfile(fetchAccountResponse))
                }
            }

            accountManagement.kiwiAccountManagement.fetchAccountProfile(listener)
        }

        @JvmStatic
        private fun emitAccountSubscriptions(accountManagement: RxKiwiAccountManagement,
                                            subscriber: SingleEmitter<Set<Subscription>>) {
            val listener = object : FetchAccountSubscriptionsListener {
                override fun onSuccess(subscriptionSet: MutableSet<Subscription>?) {
                    // A null set from the wrapped API is reported as an empty set, so this path
                    // never passes null to onSuccess.
                    subscriber.onSuccess(subscriptionSet ?: emptySet())
                }

                override fun onError(fetchAccountResponse: FetchAccountResponse?) {
                    // The response may be null here and is passed to the error type as it is.
                    subscriber.onError(FailedToFetchAccountSubscriptions(fetchAccountResponse))
                }
            }

            accountManagement.kiwiAccountManagement.fetchAccountSubscriptions(listener)
        }

        @JvmStatic
        private fun emitLocalAccountSubscriptions(accountManagement: RxKiwiAccountManagement,
                                                 subscriber: SingleEmitter<Set<Subscription>>) {
            // get() is called synchronously inside subscribe, so it runs on the subscribing thread
            // or scheduler. Single.create delivers any exception it throws as onError.
            val subscriptionSet = accountManagement.kiwiAccountManagement.retrieveLocalAccountSubscriptions().get()
            subscriber.onSuccess(subscriptionSet ?: emptySet())
        }

        @JvmStatic
        private fun localAccountUuidString(accountManagement: RxKiwiAccountManagement): String {
            val accountProfile = accountManagement.kiwiAccountManagement.retrieveLocalAccountProfile().get()
            // A null anywhere in this chain throws a NullPointerException, which reaches the
            // subscriber as an error; otherwise the UUID is converted with toString.
            return accountProfile.getAccountInfo().getAccountUUID().toString()
        }
    }
}
