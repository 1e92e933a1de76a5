/*
 * Returns the user name stored in the user profile kept in preferences.
 */
package app.meditation.usecases

import app.subscription.UserPreferences

class UserNameUseCase(private val preferencesRepository: UserPreferences) {

    fun getUserName(): String {
        return preferencesRepository.getUserProfile().userName
    }
}
