package app.domain

import io.reactivex.Single

/**
 * Whether a user is signed in (app.subscription.AuthRepository, over the sign-in module).
 */
interface AuthGateway {
    fun isUserLogged(): Single<Boolean>
}
