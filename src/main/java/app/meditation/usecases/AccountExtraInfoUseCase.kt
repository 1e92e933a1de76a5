/*
 * Emits the "origin" value stored under the "subscriptionExtraInfo" namespace of the account
 * context. It emits an empty string when either the namespace or the key is missing.
 */
package app.meditation.usecases

import app.subscription.AccountContextWrapper
import io.reactivex.Single

class AccountExtraInfoUseCase(private val accountContextWrapper: AccountContextWrapper) {

    fun fetchExtraInfo(): Single<String> {
        val namespace = "subscriptionExtraInfo"
        val key = "origin"
        // Remote context first, then the local one, and an empty context when both fail
        val accountContext = try {
            accountContextWrapper.fetchAccountContextFromRemote()
                .onErrorResumeNext(accountContextWrapper.fetchAccountContextFromLocal())
                .onErrorResumeNext { exception: Throwable -> accountContextWrapper.fetchEmptyAccountContext(exception) }
        } catch (e: Exception) {
            // The catch only sees exceptions thrown while the chain is being built. Errors emitted
            // later are handled by the two onErrorResumeNext steps.
            accountContextWrapper.fetchEmptyAccountContext(e)
        }
        return accountContext
            .map { context -> context.map[namespace]?.get(key) ?: "" }
    }
}
