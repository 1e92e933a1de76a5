/*
 * Forwards the auth gateway's logged-in check as a Single without changing it.
 */
package app.meditation.usecases

import app.domain.AuthGateway
import io.reactivex.Single

class UserLoggedUseCase(private val onboardingRepository: AuthGateway) {
    fun observeUserLogged(): Single<Boolean> {
        return onboardingRepository.isUserLogged()
    }
}
