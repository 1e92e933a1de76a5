/*
 * Fetches the subscription origin and saves it as a user property. Any failure, in the fetch or in
 * the save, is sent to the crash logger and the Android log. The returned Completable then
 * completes normally instead of erroring.
 */
package app.meditation.usecases

import android.util.Log
import app.logging.Logger
import logging.LogTagProvider
import io.reactivex.Completable
import app.repository.UserPropertyRepository

class SubscriptionOriginUseCase(private val userPropertyRepository: UserPropertyRepository,
                                private val fetchSubscriptionOriginUseCase: AccountExtraInfoUseCase,
                                private val crashTracker: Logger) {

    private fun saveSubscriptionOrigin(subscriptionOrigin: String) : Completable {
        return Completable.fromCallable {
            userPropertyRepository.setSubscriptionOrigin(subscriptionOrigin)
        }
    }

    private fun handleError(e: Throwable) : Completable {
        return Completable.fromCallable {
            // This runs only when onErrorResumeNext subscribes to the fallback after an error,
            // never on success.
            crashTracker.logException(e)
            Log.e(LogTagProvider.tagFor(this), "Error setting subscription origin", e)
        }
    }

    fun execute() : Completable {
        return fetchSubscriptionOriginUseCase.fetchExtraInfo()
                                            .flatMapCompletable(::saveSubscriptionOrigin)
                                            .onErrorResumeNext(::handleError)
    }
}
