package com.drabeza.meditation.vivo.presentation.settings.presenter

import app.logging.Logger
import app.meditation.usecases.AppContentStateUseCase
import app.meditation.usecases.ClearAppContentStateUseCase
import app.meditation.usecases.LogoutUseCase2
import app.meditation.usecases.ResetStatisticsUseCase
import app.meditation.usecases.SubscriptionActiveUseCase
import app.subscription.RemoteConfigRepository
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.blockbuilder.privacy.PrivacyModule
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import contract.SettingsView
import io.reactivex.Completable

/**
 * Settings: the Wi-Fi-only downloads switch, the sections that depend on the subscription and on
 * remote config, statistics reset, logout and the screens each row opens.
 */
class SettingsPresenter internal constructor(
    private val view: SettingsView,
    private val userPreferences: UserPreferences,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val privacyModule: PrivacyModule,
    private val logoutUseCase: LogoutUseCase2,
    private val appContentStateUseCase: AppContentStateUseCase,
    private val subscriptionActiveUseCase: SubscriptionActiveUseCase,
    private val resetStatisticsUseCase: ResetStatisticsUseCase,
    private val logger: Logger,
    private val clearAppContentStateUseCase: ClearAppContentStateUseCase
) : BasePresenter2() {

    /**
     * The switch shows the stored setting; the personal-data row follows remote config; the
     * account rows follow the subscription, and the plan row the full content state.
     */
    fun onResume() {
        view.setToggleChecked(userPreferences.isDownloadsWithWifiOnly())
        if (remoteConfigRepository.isLgpdDataManagementEnabled()) view.showProfileItemSection() else view.hideProfileItem()
        addDisposable {
            subscriptionActiveUseCase.hasActiveSubscription()
                .setupCommonSchedulers()
                .subscribe({ active -> if (active) view.showAccountSection() else view.hideAccountSection() }, {
                    logger.logException(it)
                    view.hideAccountSection()
                    view.showSnackbarError()
                })
        }
        addDisposable {
            appContentStateUseCase.getContentState()
                .setupCommonSchedulers()
                .subscribe({ if (it == AppContentState.FULL) view.showProfileSection() }, { logger.logException(it) })
        }
    }

    fun onFavoriteToggled(checked: Boolean) = userPreferences.setDownloadsWithWifiOnly(checked)

    fun onNotificationsClicked() = view.showPrivacyDialog()

    fun onWithdrawPrivacyConfirmed() = resetStatisticsUseCase.resetStatistics()

    fun onLogoutClicked() = view.showLogoutDialog()

    /**
     * Logs out of the account, forgets the cached content state and goes back to the intro.
     */
    fun userConfirmedLogout() {
        view.showLoadingDialog()
        addDisposable {
            logoutUseCase.logout()
                .andThen(Completable.fromAction { clearAppContentStateUseCase.clearAppContentState() })
                .setupCommonSchedulers()
                .subscribe({ view.returnToOnboardingScreen() }, {
                    logger.logException(it)
                    view.showError(it)
                })
        }
    }

    fun onFeedbackClicked() = view.openFeedbackScreen()

    fun onContactClicked() = view.openFeedbackScreen()

    fun onHelpClicked() = view.openFaq()

    fun onAboutClicked() = view.openUrl(privacyModule.privacyPolicyUrl)

    fun onSecurityClicked() = view.openSecurityScreen()

    fun onSubscriptionClicked() = view.openSubscriptionScreen()

    fun onDownloadClicked() = view.openSubscriptionScreen()

    fun onDeleteLongClicked() = view.openLinkCredentialsScreen()

    fun onTitleLongClicked() = view.navigateToRedeemGiftCardScreen()

    /**
     * A redeemed gift card changes what the user may access: the cached state is dropped and the
     * sections are read again.
     */
    fun onRedeemGiftCardResultOk() {
        clearAppContentStateUseCase.clearAppContentState()
        onResume()
    }

    fun onBackClicked() = view.finish()

    fun onYesClicked() = view.finish()
}
