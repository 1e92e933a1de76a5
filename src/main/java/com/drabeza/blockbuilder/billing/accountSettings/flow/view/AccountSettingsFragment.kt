/*
 * Account settings screen that the presenter drives through AccountSettingsView. It creates the
 * presenter lazily, starts loading in onActivityCreated and releases the presenter's subscriptions
 * in onDestroy. The loading state switches between a progress bar and the content scroll view.
 * Account info shows or hides the subscription section, fills in the phone number for MSISDN
 * pincode logins, and builds the subscription description from localized format strings.
 */
package com.drabeza.blockbuilder.billing.accountSettings.flow.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform
import com.drabeza.blockbuilder.billing.accountSettings.flow.presenter.AccountSettingsPresenter
import com.drabeza.blockbuilder.billing.accountSettings.flow.provideAccountSettingsPresenter
import com.drabeza.blockbuilder.billing.domain.entities.FetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.auth.domain.entities.AuthCredentialInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Fragment that displays Account Settings info
 */
class AccountSettingsFragment : BillingTrackingStageFragment(), AccountSettingsView {

    /**
     * Created on first access in onActivityCreated, with this fragment as the view.
     */
    private val presenter: AccountSettingsPresenter by lazy {
        provideAccountSettingsPresenter(this)
    }

    companion object {
        /**
         * Two-digit day and month followed by a four-digit year, in the device's default locale.
         */
        const val DATE_FORMAT_STRING = "dd/MM/yyyy"
        fun newInstance(): AccountSettingsFragment {
            return AccountSettingsFragment()
        }
    }

    override val layoutResId: Int
        get() = R.layout.profile_account_stage_skin

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view hierarchy exists, so the findViewById calls in the view callbacks
        // can find their targets.
        presenter.onInitialize()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases presenter work so that no result is delivered to a destroyed fragment.
        presenter.releaseSubscriptions()
    }

    override fun showLoading() {
        // Safe calls make these updates no-ops when the fragment has no view or an id is missing
        // from the layout.
        view?.findViewById<ScrollView>(R.id.account_settings_content)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.account_settings_loading)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<ScrollView>(R.id.account_settings_content)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.account_settings_loading)?.visibility = View.GONE
    }

    override fun displayAccountInfo(authCredentialInfo: AuthCredentialInfo, subscriptionInfo: FetchActiveSubscriptionInfoResponse, isSubscriptionActive: Boolean) {
        // The section is hidden whenever the subscription is not active, regardless of what
        // subscriptionInfo holds.
        view?.findViewById<LinearLayout>(R.id.subscription_section)?.visibility = when (isSubscriptionActive) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // For other auth platforms the phone text is left as the layout defines it.
        if (authCredentialInfo.authPlatform is AuthPlatform.MsisdnPincode) {
            view?.findViewById<TextView>(R.id.profile_user_phone)?.text = authCredentialInfo.msisdn.toString()
        }
        // Both checks are required: the activity flag and the smart cast to
        // ActiveSubscriptionFound for the detailed fields.
        if (isSubscriptionActive && subscriptionInfo is FetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound) {
            updateUiForActiveSubscription(subscriptionInfo)
        }
    }

    private fun updateUiForActiveSubscription(subscriptionInfo: FetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound) {
        val subscriptionDescriptionWithActiveDate = activity?.getString(R.string.account_settings_subscription_text)
                ?: activity?.getString(R.string.account_settings_not_possible_to_get_subscription_info)!!
        val dateFormat = SimpleDateFormat(DATE_FORMAT_STRING, Locale.getDefault())
        // The price is divided by 100 as a float, for example 499 becomes 4.99. It is the first
        // format argument, and the activation date formatted with DATE_FORMAT_STRING is the
        // second.
        var fullSubscriptionDescriptionText = String.format(subscriptionDescriptionWithActiveDate, subscriptionInfo.activeSubscriptionInfo.price.toFloat().div(100), dateFormat.format(subscriptionInfo.activeSubscriptionInfo.activatedDate))
        // The last renew date is added only when present, and it is passed to its format string as
        // is, without the date pattern.
        subscriptionInfo.activeSubscriptionInfo.lastRenewDate?.let {
            val subscriptionDescriptionWithLastRenewDate = activity?.getString(R.string.account_settings_subscription_text_last_renew)
                    ?: activity?.getString(R.string.account_settings_not_possible_to_get_subscription_info)!!

            fullSubscriptionDescriptionText += String.format(subscriptionDescriptionWithLastRenewDate, it)
        }
        // Shows the combined text, which is either the activation description alone or that
        // description followed by the renew part.
        view?.findViewById<TextView>(R.id.profile_subscription_text)?.text = fullSubscriptionDescriptionText
    }

}
