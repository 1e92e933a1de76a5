/*
 * Signs the user out by returning the auth module's logout Completable unchanged.
 */
package app.meditation.usecases

import com.drabeza.blockbuilder.auth.AuthModule
import io.reactivex.Completable

class LogoutUseCase(
    private val authModule: AuthModule
) {

    fun logout(): Completable = authModule.logout()
}
