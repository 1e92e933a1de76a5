/*
 * Keeps settings inside the account profile's context, a map of domain names to string maps, using
 * only one domain. The fetched profile, or the local one if the fetch fails, fills accountContext.
 * Every accessor requires initialization and a logged-in user, then fetches again before it reads
 * the domain map. Every mutator changes that map and sends the whole context back through
 * updateAccountContext. As a result, each call waits on authentication and account requests.
 */
package com.drabeza.blockbuilder.persistence.data

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.persistence.base.BasePersistenceModule
import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse
import io.reactivex.Completable
import io.reactivex.Single

class AccountContextPersistenceModule(
    private val accountManagement: RxKiwiAccountManagement,
    private val authModule: AuthModule
) : BasePersistenceModule() {

    /**
     * Replaced as a whole on each fetch, so a domain map returned earlier no longer belongs to it
     * after the next access.
     */
    private var accountContext = mutableMapOf<String, MutableMap<String, String>>()

    override fun clear() {
        getPersistenceAccountContextMap().clear()
        // Only this module's domain is emptied; other domains in the pushed context are kept.
        updateAccountContext()
    }

    override fun getAllValues(): Map<String, String> =
        getPersistenceAccountContextMap().toMap()

    /**
     * Any stored text other than "true" (ignoring case) reads as false; defaultValue applies only
     * when the key is absent.
     */
    override fun getBooleanValue(key: String, defaultValue: Boolean?) =
        getStringValue(key)?.toBoolean() ?: defaultValue

    /**
     * A stored non-numeric string makes toInt throw NumberFormatException instead of falling back
     * to defaultValue.
     */
    override fun getIntValue(key: String, defaultValue: Int?): Int? =
        getStringValue(key)?.toInt() ?: defaultValue

    override fun getStringValue(key: String, defaultValue: String?): String? =
        getPersistenceAccountContextMap()[key] ?: defaultValue

    /**
     * Once the flag is set this returns at once, but the accessors still fetch on every call.
     */
    override fun initialize(): Completable =
        if (isInitialized.get()) {
            Completable.complete()
        } else {
            forceInitialization()
        }

    override fun keyExists(key: String): Boolean =
        getPersistenceAccountContextMap().containsKey(key)

    override fun setValue(key: String, value: String) {
        getPersistenceAccountContextMap()[key] = value
        updateAccountContext()
    }

    /**
     * All entries are written locally first and then sent in a single update.
     */
    override fun setValuesFromMap(dataFromOtherPersistenceMap: Map<String, String>) {
        val persistenceMap = getPersistenceAccountContextMap()
        dataFromOtherPersistenceMap.forEach { (key, value) ->
            value?.let { persistenceMap[key] = it }
        }
        updateAccountContext()
    }

    override fun setValue(key: String, value: Int) {
        setValue(key, value.toString())
    }

    override fun setValue(key: String, value: Boolean) {
        setValue(key, value.toString())
    }

    private fun createPersistenceAccountContextMap() {
        // The empty domain map is pushed at once, so the remote context gains the domain before
        // any key is set.
        accountContext[ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY] = mutableMapOf()
        updateAccountContext()
    }

    /**
     * Every access checks login and fetches the profile again, blocking the caller. If the fetch
     * fails and the local fallback fails too, accountContext holds only the marker map.
     */
    private fun getPersistenceAccountContextMap(): MutableMap<String, String> {
        assertInitialization()
        assertUserIsLoggedIn()
        // On the first call assertInitialization has already fetched, so the profile is fetched
        // twice.
        forceInitialization().blockingAwait()
        // A context without this domain, including the marker map, gets an empty domain map here.
        if (!accountContext.containsKey(ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY)) {
            createPersistenceAccountContextMap()
        }
        // Non-null because the branch above guarantees the domain entry.
        return accountContext[ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY]!!
    }

    private fun assertUserIsLoggedIn() {
        // Throws UserNotLoggedException when the check reports no login; an error from the check
        // itself is rethrown by blockingGet.
        authModule
            .isUserNotLogged()
            .blockingGet()
            .let { if (it) throw UserNotLoggedException() }
    }

    /**
     * Falls back to the local profile when the remote fetch fails. If both fail, a marker map is
     * emitted and replaces accountContext so updates are skipped, yet the module still counts as initialized.
     */
    private fun forceInitialization() = accountManagement
        .fetchAccountProfile()
        .onErrorResumeNext {
            accountManagement.retrieveLocalAccountProfile()
        }
        .map(AccountProfile::getContext)
        .onErrorReturn {
            mutableMapOf<String, MutableMap<String, String>>(INVALID_ERROR_KEY to mutableMapOf())
        }
        .doOnSuccess {
            isInitialized.set(true)
            accountContext = it
        }.toCompletable()


    /**
     * Unlike updateAccountContext, this returns the update Single without waiting on it and
     * reports the marker state as an error.
     */
    fun forceUpdateAccountContext(): Single<UpdateAccountContextResponse> {
        return if (!accountContext.containsKey(INVALID_ERROR_KEY)) {
            accountManagement.updateAccountContext(accountContext)
        } else {
            Single.error(Exception("Failure updating account context"))
        }
    }

    private fun updateAccountContext() {
        if (!accountContext.containsKey(INVALID_ERROR_KEY)) {
            // blockingGet waits for the remote update and rethrows its failure, so every setter
            // and clear blocks until the update finishes.
            accountManagement.updateAccountContext(accountContext)
                .blockingGet()
        }
    }

    class UserNotLoggedException : Throwable(
        "To use Account context the user needs to be logged in."
    )


    private companion object {
        private const val ACCOUNT_CONTEXT_PERSISTENCE_MAP_KEY = "profileModuleDomain"
        private const val INVALID_ERROR_KEY = "_invalid_key_error"
    }
}
