/*
 * Answers whether a user is logged in by returning the auth module's Single unchanged.
 */
package app.subscription

import com.drabeza.blockbuilder.auth.AuthModule
import io.reactivex.Single
import app.domain.AuthGateway

class AuthRepository(private val authModule: AuthModule) : AuthGateway {

    override fun isUserLogged(): Single<Boolean> {
        return authModule.isUserLogged()
    }
}
