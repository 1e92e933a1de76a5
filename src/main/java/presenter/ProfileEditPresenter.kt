package presenter

import app.rating.ProfileUpdateListener
import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

/**
 * Profile edit: reads the stored profile and saves a new name, keeping the avatar, then hands the
 * updated profile to the view.
 */
class ProfileEditPresenter(
    private val view: ProfileUpdateListener,
    private val userPreferences: UserPreferences
) : BasePresenter2() {

    fun getProfile(): UserProfile = userPreferences.getUserProfile()

    fun updateProfile(userName: String) {
        val profile = getProfile().copy(userName = userName)
        userPreferences.setUserProfile(profile)
        view.onProfileUpdated(profile)
    }
}
