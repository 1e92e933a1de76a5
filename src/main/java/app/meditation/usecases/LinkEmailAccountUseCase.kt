/*
 * Passes an email and password to the auth module's msisdn-account linking call and returns its
 * Completable as is.
 */
package app.meditation.usecases

import com.drabeza.blockbuilder.auth.AuthModule
import io.reactivex.Completable

class LinkEmailAccountUseCase(
    private val authModule: AuthModule
) {

    fun linkWithEmail(
        email: String,
        password: String
    ): Completable = authModule.linkMsisdnAccountWithEmailAndPassword(email, password)
}
