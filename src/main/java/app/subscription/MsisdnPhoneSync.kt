/*
 * Implements phone storage for authentication. Reading returns the phone held in UserPhoneStore.
 * Saving copies the logged user's MSISDN into that store, but only when the user signed in by
 * MSISDN and PIN code. Both Singles do their work lazily, on subscription.
 */
package app.subscription

import app.repository.AuthRepository
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement
import io.reactivex.Completable
import io.reactivex.Single

class MsisdnPhoneSync(
        private val meditationUserDataWrapper: UserPhoneStore,
        private val kiwiAuthenticationMsisdnPinManagement: KiwiAuthenticationMsisdnPinManagement,
        private val authModule: AuthModule
) : AuthRepository {
    override fun getPhoneNumber(): Single<String> {
        return Single.fromCallable { meditationUserDataWrapper.phone }
    }

    override fun saveLoggedMsisdn(): Single<Boolean> {
        return Single.fromCallable {
            // blockingGet holds the subscribing thread until the auth platform is known; an error
            // here fails the returned Single.
            val authPlatform = authModule.fetchLoggedUserAuthPlatform().blockingGet()

            when (authPlatform) {
                is AuthPlatform.MsisdnPincode -> {
                    val phone = authPlatform.msisdn
                    // The write runs synchronously before returning true; other platforms return
                    // false and write nothing.
                    Completable.fromCallable { meditationUserDataWrapper.setPhone(phone.toString()) }.blockingAwait()
                    true
                }
                else -> false
            }
        }
    }
}
