package app.rating

import com.drabeza.meditation.vivo.domain.model.UserProfile

/**
 * Notified when the user profile has been updated.
 */
interface ProfileUpdateListener {
  /**
   * The parameter is non-null, so callers must always pass a profile.
   */
  fun onProfileUpdated(newProfile: UserProfile)
}
