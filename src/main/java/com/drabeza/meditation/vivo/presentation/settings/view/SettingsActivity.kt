/*
 * Settings screen that turns row clicks into analytics events and calls on SettingsPresenter. It
 * implements SettingsView so the presenter can show or hide sections, open screens, and show
 * dialogs, errors and a loading dialog. The presenter comes from a per-activity Kodein container
 * that extends parentKodein with a module binding SettingsPresenter to PresenterProvider.
 * createPresenter hands it to the PresenterActivity base, and currentPresenter reads it back
 * typed. Listeners are attached in onCreate, the presenter is told on each resume, and the gift
 * card redemption result comes back through onActivityResult under REQUEST_REDEEM_GIFT_CARD.
 */
package com.drabeza.meditation.vivo.presentation.settings.view

import analytics.adjust.TokenAdjustEvent
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import meditation.base.PresenterActivity
import com.google.android.material.snackbar.Snackbar
import com.drabeza.blockbuilder.auth.provideAuthModule
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.linkCredentials.view.LinkCredentialsActivity
import com.drabeza.meditation.vivo.presentation.onboarding.view.IntroActivity
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.MeditationAudioService
import com.drabeza.meditation.vivo.presentation.profile.view.FeedbackActivity
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileItem
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItem
import com.drabeza.meditation.vivo.presentation.settings.presenter.SettingsPresenter
import com.drabeza.meditation.vivo.presentation.subscription.view.SubscriptionActivity
import contract.SettingsView
import dialog.DialogHelper
import app.analytics.events.LogoutEvent
import app.analytics.events.ResetStatisticsEvent
import app.analytics.events.SecuritySettingsEvent
import app.analytics.events.SubscriptionSettingsEvent
import app.analytics.events.UnlockAccessEvent
import app.analytics.events.WelcomeEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import logging.LogTagProvider
import util.ViewUtils

class SettingsActivity : PresenterActivity(), SettingsView, KodeinAware {

    /**
     * Confirm callback handed to DialogHelper.show; it keeps the presenter captured when the
     * dialog was built and only forwards the user's confirmation to it.
     */
    class LogoutConfirmAction(private val presenter: SettingsPresenter) : () -> Unit {
        override fun invoke() {
            presenter.userConfirmedLogout()
        }
    }

    /**
     * Bound to the account title's long click; returning true consumes the event, so Android does
     * not also deliver a click afterwards.
     */
    private fun onDeleteRowLongClick(view: View?): Boolean {
        currentPresenter.onDeleteLongClicked()
        return true
    }

    private fun onFeedbackRowClick(view: View?) {
        currentPresenter.onFeedbackClicked()
    }

    override fun getLayoutResId() = R.layout.vivo_activity_settings_base_activity

    override val adjustAnalyticsScreenToken: String get() = screenCode

    override val firebaseAnalyticsScreenName: String get() = screenName

    /**
     * Reading settingsPresenter resolves it through kodein, which runs PresenterProvider with this
     * activity as the view.
     */
    override fun createPresenter(context: Context): BasePresenter2 = settingsPresenter

    /**
     * Shared confirm step for the withdraw-privacy dialog and the static companion entry; the
     * reset event is tracked before the presenter acts.
     */
    private fun onDialogConfirm(dialog: DialogInterface, which: Int) {
        ResetStatisticsEvent(true).track()
        currentPresenter.onWithdrawPrivacyConfirmed()
    }

    /**
     * Cancel only dismisses the dialog, so the presenter hears nothing unless the positive button
     * is pressed.
     */
    override fun showPrivacyDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.vivo_profile_withdraw_privacy_title)
            .setMessage(R.string.vivo_profile_withdraw_privacy_content)
            .setNegativeButton(R.string.vivo_profile_withdraw_privacy_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.vivo_profile_withdraw_privacy_ok) { dialog, which ->
                onDialogConfirm(dialog, which)
            }
            .show()
    }

    override fun showLogoutDialog() {
        DialogHelper.show(
            this,
            R.string.vivo_settings_disconnect_dialog_title,
            R.string.vivo_settings_disconnect_dialog_message,
            R.string.vivo_settings_disconnect_ok,
            LogoutConfirmAction(currentPresenter),
            R.string.vivo_settings_disconnect_cancel
        )
    }

    // The presenter kept by the base activity, typed for this screen.
    internal val currentPresenter: SettingsPresenter
        get() = presenter as SettingsPresenter

    private fun onAboutRowClick(view: View?) {
        currentPresenter.onAboutClicked()
    }

    /**
     * Kodein.lazy waits to build the container until first use. Property initializers run in
     * declaration order, so an eager build here would read settingsModule, declared further down,
     * before it is assigned.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(settingsModule)
    }

    override fun showProfileItemSection() {
        findViewById<ProfileItem?>(R.id.vivo_settings_notifications)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun openLinkCredentialsScreen() {
        startActivity(Intent(this, LinkCredentialsActivity::class.java))
    }

    /**
     * Hides the category label together with the account data row; showAccountSection shows both
     * again.
     */
    override fun hideAccountSection() {
        findViewById<TextView?>(R.id.vivo_settings_category_label)?.apply {
            visibility = View.GONE
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_account_data)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * super runs first so the base class still sees every result; only the gift card request code
     * is handled here, and other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REDEEM_GIFT_CARD) onActivityResultOk(resultCode)
    }

    /**
     * Because this is a provider binding, every lookup through kodein calls PresenterProvider
     * again rather than reusing one instance.
     */
    private val settingsModule: Kodein.Module = Kodein.Module("Settings Module") {
        bind<SettingsPresenter>() with provider(PresenterProvider(this@SettingsActivity))
    }

    private val screenName: String = "calmapp:assinantes:configuracoes"

    /**
     * Bound to the delete-account button; it runs the super class's onBackPressed directly,
     * without going through the presenter.
     */
    private fun callBackPressedFromLambda(view: View?) {
        super.onBackPressed()
    }

    private fun onNotificationsRowClick(view: View?) {
        currentPresenter.onNotificationsClicked()
    }

    override fun openFeedbackScreen() {
        startActivity(Intent(this, FeedbackActivity::class.java))
    }

    override fun showProfileSection() {
        findViewById<ProfileItem?>(R.id.vivo_settings_account_plan)?.apply {
            visibility = View.VISIBLE
        }
    }

    private val screenCode: String = "YOUR_ADJUST_TOKEN"

    /**
     * The presenter is told after the base resume on every return to this screen, including coming
     * back from screens this activity starts.
     */
    override fun onResume() {
        super.onResume()
        currentPresenter.onResume()
    }

    /**
     * Order: send MeditationAudioService an intent with STOP_COMMAND set, log the login state,
     * finish this screen, then open the intro. finish only schedules destruction, so startActivity
     * from this context still works afterwards.
     */
    override fun returnToOnboardingScreen() {
        val stopServiceIntent = Intent(this, MeditationAudioService::class.java)
        stopServiceIntent.putExtra("STOP_COMMAND", true)
        startService(stopServiceIntent)
        val tag = LogTagProvider.tagFor(this)
        // blockingGet waits on the calling thread until isUserLogged emits, and only then is the
        // log line written.
        Log.e(tag, "returnToOnboardingScreen(), isUserLogged = ${provideAuthModule().isUserLogged().blockingGet()}")
        finish()
        startActivity(IntroActivity.createIntent(this))
    }

    override fun showAccountSection() {
        findViewById<TextView?>(R.id.vivo_settings_category_label)?.apply {
            visibility = View.VISIBLE
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_account_data)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun openFaq() {
        val url = getString(R.string.url_faq)
        ViewUtils.openUrl(this, url)
    }

    /**
     * Analytics events are tracked before the presenter is called, here and in the other tracked
     * row handlers.
     */
    private fun onSecurityRowClick(view: View?) {
        TokenAdjustEvent(10).track()
        SecuritySettingsEvent(1).track()
        currentPresenter.onSecurityClicked()
    }

    private fun onContactRowClick(view: View?) {
        TokenAdjustEvent(9).track()
        WelcomeEvent(true).track()
        currentPresenter.onContactClicked()
    }

    /**
     * The snackbar anchors on the account title view; if that id is not in the layout, no error is
     * shown.
     */
    override fun showSnackbarError() {
        val rootView = findViewById<TextView?>(R.id.vivo_settings_account_title)
            ?: return
        Snackbar.make(rootView, R.string.vivo_settings_account_error, Snackbar.LENGTH_LONG).show()
    }

    override fun hideProfileItem() {
        findViewById<ProfileItem?>(R.id.vivo_settings_notifications)?.apply {
            visibility = View.GONE
        }
    }

    /**
     * Each lookup uses ?., so an id absent from the layout just leaves that control without a
     * listener. Wiring goes by id, not by name: for example, the privacy row starts the logout
     * flow and the account plan row starts the contact flow.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        findViewById<ProfileItem?>(R.id.vivo_settings_feedback)?.setOnClickListener { view ->
            onFeedbackRowClick(view)
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_privacy)?.setOnClickListener { view ->
            onLogoutRowClick(view)
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_security)?.setOnClickListener { view ->
            onSecurityRowClick(view)
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_notifications)?.setOnClickListener { view ->
            onNotificationsRowClick(view)
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_account_data)?.setOnClickListener { view ->
            onSubscriptionRowClick(view)
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_about)?.setOnClickListener { view ->
            onAboutRowClick(view)
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_support)?.setOnClickListener { view ->
            onHelpRowClick(view)
        }
        findViewById<ProfileItem?>(R.id.vivo_settings_account_plan)?.setOnClickListener { view ->
            onContactRowClick(view)
        }
        findViewById<Button?>(R.id.vivo_settings_delete_account_action)?.setOnClickListener { view ->
            callBackPressedFromLambda(view)
        }
        // The toggle reports its changes to ToggleChangeListener, which tracks them and forwards
        // them to the presenter.
        findViewById<ProfileToggleItem?>(R.id.vivo_settings_favorite)?.setOnCheckedChangedListener(
            ToggleChangeListener(this)
        )
        findViewById<ImageView?>(R.id.back_button)?.setOnClickListener { view ->
            onYes(view)
        }
        findViewById<TextView?>(R.id.vivo_settings_title)?.setOnClickListener { view ->
            onBackClick(view)
        }
        // The title takes both a click and a long click; the long-click handler returns true so
        // the two don't both fire.
        findViewById<TextView?>(R.id.vivo_settings_title)?.setOnLongClickListener { view ->
            onRowLongClick(view)
        }
        findViewById<TextView?>(R.id.vivo_settings_account_title)?.setOnClickListener { view ->
            onDownloadClick(view)
        }
        findViewById<TextView?>(R.id.vivo_settings_account_title)?.setOnLongClickListener { view ->
            onDeleteRowLongClick(view)
        }
        // The header shows the version string resource followed by a fixed 3.0.0.
        findViewById<TextView?>(R.id.vivo_settings_title)?.apply {
            text = "${getString(R.string.vivo_settings_header_version)} 3.0.0"
        }
    }

    /**
     * Part of the SettingsView contract; it sets the favourite toggle's state from outside the
     * view.
     */
    override fun setToggleChecked(checked: Boolean) {
        findViewById<ProfileToggleItem?>(R.id.vivo_settings_favorite)?.apply {
            setChecked(checked)
        }
    }

    override fun openSubscriptionScreen() {
        startActivity(Intent(this, SubscriptionActivity::class.java))
    }

    /**
     * The gift card flow's result comes back through onActivityResult under this request code
     * (the Activity Result API needs androidx.activity 1.2, whose resources this build's aapt
     * can't compile).
     */
    private val REQUEST_REDEEM_GIFT_CARD = 4001

    private fun onLogoutRowClick(view: View?) {
        TokenAdjustEvent(8).track()
        LogoutEvent(1).track()
        currentPresenter.onLogoutClicked()
    }

    private fun onHelpRowClick(view: View?) {
        TokenAdjustEvent(11).track()
        SubscriptionSettingsEvent().track()
        currentPresenter.onHelpClicked()
    }

    /**
     * Opens billing limited to gift card redemption; its result comes back to onActivityResult
     * with REQUEST_REDEEM_GIFT_CARD.
     */
    override fun navigateToRedeemGiftCardScreen() {
        val intent = BillingActivity.createIntent(
            this,
            BillingFragment.BillingMode.ONLY_GIFT_CARD
        )
        startActivityForResult(intent, REQUEST_REDEEM_GIFT_CARD)
    }

    /**
     * Only RESULT_OK reaches the presenter; a cancelled or failed redemption is dropped without
     * notice.
     */
    private fun onActivityResultOk(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            currentPresenter.onRedeemGiftCardResultOk()
        }
    }

    private fun onDownloadClick(view: View?) {
        currentPresenter.onDownloadClicked()
    }

    /**
     * Resolved from kodein by type on first access, not at construction.
     */
    private val settingsPresenter: SettingsPresenter by instance()

    override fun openSecurityScreen() {
        startActivity(Intent(this, SecurityActivity::class.java))
    }

    /**
     * showLoadingDialog replaces this dialog, and showError and onDestroy dismiss and clear it, so
     * no dialog window outlives the activity.
     */
    private var loadingDialog: ProgressDialog? = null

    override fun showLoadingDialog() {
        // Dismissing the previous dialog first stops a second call from stacking dialogs and
        // losing the reference to the first.
        loadingDialog?.dismiss()
        loadingDialog = ProgressDialog.show(
            this,
            getString(R.string.vivo_settings_delete_confirm_title),
            getString(R.string.vivo_settings_delete_confirm_loading_message)
        )
    }

    /**
     * Dismissed before super.onDestroy, while the window is still attached.
     */
    override fun onDestroy() {
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    private fun onBackClick(view: View?) {
        currentPresenter.onBackClicked()
    }

    /**
     * Clears the loading dialog first; the message is the fixed delete-account failure text,
     * whatever error is passed in.
     */
    override fun showError(error: Throwable) {
        loadingDialog?.dismiss()
        loadingDialog = null
        DialogHelper.showError(
            this,
            R.string.vivo_delete_account_failed_title,
            R.string.vivo_delete_account_failed_message
        )
    }

    override fun openUrl(url: String) {
        ViewUtils.openUrl(this, url)
    }

    private fun onRowLongClick(view: View?): Boolean {
        currentPresenter.onTitleLongClicked()
        return true
    }

    private fun onSubscriptionRowClick(view: View?) {
        UnlockAccessEvent(1).track()
        currentPresenter.onSubscriptionClicked()
    }

    /**
     * Bound to the back_button image.
     */
    private fun onYes(view: View?) {
        currentPresenter.onYesClicked()
    }

    companion object {
        // The static form that PersonalDataDialogListener calls for the reset confirmation.
        @JvmStatic
        fun onDialogConfirm(activity: SettingsActivity, dialog: DialogInterface, which: Int) =
            activity.onDialogConfirm(dialog, which)
    }
}
