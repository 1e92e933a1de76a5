package app.presenter

import app.logging.Logger
import app.rating.ProfileView
import app.repository.AuthRepository
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import util2.IntWrapper

/**
 * Profile tab: statistics, notifications switch and phone number from the user's preferences and
 * account; each row's click opens its screen through the view.
 */
class ProfilePresenter(
    private val view: ProfileView,
    private val userPreferences: UserPreferences,
    private val authRepository: AuthRepository,
    private val intWrapper: IntWrapper,
    private val crashTracker: Logger
) : BasePresenter2() {

    fun onInitialize() {
        view.initialize()
    }

    fun getProfile(): UserProfile = userPreferences.getUserProfile()

    /**
     * The phone row's title comes from the account: showPhone, or clearPhone when it can't be read.
     */
    fun onViewsSetUp() {
        addDisposable {
            authRepository.getPhoneNumber()
                .setupCommonSchedulers()
                .subscribe({ view.showPhone(it) }, {
                    crashTracker.logException(it)
                    view.clearPhone()
                })
        }
    }

    fun loadData() {
        view.showStatistics(userPreferences.getUserStatistics())
        view.setNotificationsEnabled(userPreferences.areNotificationsEnabled())
    }

    fun refresh() = loadData()

    /**
     * Turning notifications on asks for the reminder time. The switch also reports loadData's
     * setting, which is no change.
     */
    fun onNotificationsToggled(enabled: Boolean) {
        if (enabled == userPreferences.areNotificationsEnabled()) return
        userPreferences.setAreNotificationsEnabled(enabled)
        if (enabled) view.openAlarm()
    }

    fun onPhoneNumberClicked() = onViewsSetUp()

    fun onAboutClicked() = view.openAbout()

    fun onFeedbackClicked() = view.openFeedback()

    fun onEditProfileClicked() = view.openProfileEdit()

    fun onSettingsClicked() = view.openSettings()

    fun onVideoClicked() = view.openVideo()

    fun onDownloadsClicked() = view.openDownloads()
}
