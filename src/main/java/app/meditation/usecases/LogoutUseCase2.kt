/*
 * Logs the user out of the auth module and then out of the SDK authentication manager, combined
 * into one Completable.
 */
package app.meditation.usecases

import android.util.Log
import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationManagement
import io.reactivex.Completable
import logging.logTag

class LogoutUseCase2(
    private val kiwiAuthenticationManagement: KiwiAuthenticationManagement,
    private val authModule: AuthModule
) {

    fun logout(): Completable {
        // A failure of the auth-module logout is swallowed, so the SDK logout still runs after it.
        return authModule.logout().onErrorComplete()
            .andThen(Completable.fromCallable {
                // get() blocks until the SDK logout finishes, and its errors are only logged, so
                // the Completable completes either way.
                try {
                    kiwiAuthenticationManagement.logout().get()
                    Log.i(logTag(), "After logging out from Kiwi.")
                } catch (ex: Exception) {
                    Log.e(logTag(), "Error logging out on kiwi", ex)
                }
            })
    }
}
