/*
 * The profile section has only a show call, while the other sections come in show and hide pairs.
 * openUrl receives the privacy policy address from PrivacyModule.
 */
package contract

/**
 * The settings screen, as SettingsPresenter drives it. finish is the Activity's own.
 */
interface SettingsView {
    fun setToggleChecked(checked: Boolean)
    fun showProfileItemSection()
    fun hideProfileItem()
    fun showProfileSection()
    fun showAccountSection()
    fun hideAccountSection()
    fun showSnackbarError()
    fun showPrivacyDialog()
    fun showLogoutDialog()
    fun showLoadingDialog()
    /**
     * Receives the throwable from a failed logout, after it has been logged.
     */
    fun showError(error: Throwable)
    fun openFeedbackScreen()
    fun openSecurityScreen()
    fun openSubscriptionScreen()
    fun openLinkCredentialsScreen()
    fun navigateToRedeemGiftCardScreen()
    fun openFaq()
    fun openUrl(url: String)
    fun returnToOnboardingScreen()
    fun finish()
}
