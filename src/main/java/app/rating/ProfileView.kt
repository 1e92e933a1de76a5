/*
 * Screen contract that ProfileFragment implements and passes to ProfilePresenter: display calls
 * for statistics, toggle and phone, plus calls that open other screens.
 */
package app.rating

import com.drabeza.meditation.vivo.domain.model.Statistics

interface ProfileView {
    fun showStatistics(statistics: Statistics)
    fun setNotificationsEnabled(enabled: Boolean)
    fun showPhone(phone: String)
    fun clearPhone()
    fun openProfileEdit()
    fun openSettings()
    fun openFeedback()
    fun openVideo()
    fun openAlarm()
    fun openDownloads()
    fun openAbout()
    fun initialize()
}
