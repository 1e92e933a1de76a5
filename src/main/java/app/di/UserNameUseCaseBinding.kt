package app.di

import app.meditation.usecases.UserNameUseCase
import app.core.AppContextHolder

object UserNameUseCaseBinding : (y9.h_2) -> Any {
    /**
     * This ignores the container and takes UserPreferences from AppContextHolder on every call.
     */
    override fun invoke(provider: y9.h_2): Any =
        UserNameUseCase(provider = AppContextHolder.userPreferences())
}
