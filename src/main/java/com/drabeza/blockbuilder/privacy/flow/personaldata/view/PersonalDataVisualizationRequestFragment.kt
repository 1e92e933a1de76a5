/*
 * Shows the user, as one text block, the personal data the app holds about them. The presenter is
 * created lazily on first access; onActivityCreated hands it the extra text from the fragment
 * arguments, and onDestroy tells it the fragment is going away. The overridden view methods show
 * or hide the progress bar and fill the summary text with either an error string or the composed
 * data. That text is a basic-data template, then optional sections for fields that are not null,
 * then the extra text as given.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.view

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.drabeza.blockbuilder.flow.StageFragment
import com.drabeza.blockbuilder.privacy.domain.entities.UserPersonalData
import com.drabeza.blockbuilder.privacy.flow.R
import com.drabeza.blockbuilder.privacy.flow.personaldata.providePersonalDataVisualizationRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataVisualizationRequestPresenter

class PersonalDataVisualizationRequestFragment() : StageFragment(),
    PersonalDataVisualizationRequestView {

    companion object {
        private object Argument {
            const val EXTRA_DATA = "EXTRA_DATA"
        }

        /**
         * The extra text goes into the arguments Bundle, which the framework restores when it
         * recreates the fragment, so it is not lost.
         */
        fun newInstance(extraData: String) = PersonalDataVisualizationRequestFragment().apply {
            arguments = Bundle().apply {
                putString(Argument.EXTRA_DATA, extraData)
            }
        }
    }

    private val presenter: PersonalDataVisualizationRequestPresenter by lazy { providePersonalDataVisualizationRequestPresenter(this) }

    override val analyticsScreenName: String = "personal_data_visualization_request"
    override val layoutResId: Int = R.layout.personal_data_visualization_request_skin

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing argument becomes an empty string, so the presenter always receives a non-null
        // value.
        presenter.onInitialize(arguments?.getString(Argument.EXTRA_DATA).orEmpty())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun showLoading() {
        // Each view method looks the widget up on every call; with no view (before creation or
        // after destruction) the safe call makes it do nothing.
        view?.findViewById<ProgressBar>(R.id.privacy_visualization_loading)
            ?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(R.id.privacy_visualization_loading)
            ?.visibility = View.GONE
    }

    override fun displayErrorFetchingUserPersonalData() {
        view?.findViewById<TextView>(R.id.privacy_visualization_summary)
            ?.setText(R.string.personal_data_visualization_error)
    }

    override fun displayUserPersonalData(personalData: UserPersonalData, extraData: String) {
        view?.findViewById<TextView>(R.id.privacy_visualization_summary)
            ?.text = mountVisualizationText(personalData, extraData)
    }

    /**
     * Sections are joined in a fixed order: basic data, IP address, auth MSISDN, Facebook id,
     * billing MSISDN, then extraData. A null optional field adds nothing. For example, with only
     * billingMsisdn set among the optional fields, the result is the basic text, then the billing
     * text, then extraData.
     */
    private fun mountVisualizationText(personalData: UserPersonalData, extraData: String): String {
        return getString(
            R.string.personal_data_visualization_text_basic_data,
            personalData.advertisingId,
            personalData.androidId,
            personalData.deviceCountry,
            personalData.deviceLanguage,
            personalData.deviceManufacturer,
            personalData.deviceModel,
            personalData.deviceSystemName,
            personalData.deviceSystemVersion,
            personalData.deviceTimezone
        ) + (personalData.ipAddress?.let {
            getString(
                R.string.personal_data_visualization_text_ip_address,
                personalData.ipAddress
            )
        }.orEmpty()) + mountAuthInfo(personalData) + (personalData.billingMsisdn?.let {
            getString(
                R.string.personal_data_visualization_text_billing_msisdn,
                personalData.billingMsisdn
            )
        }.orEmpty()) + extraData
    }

    /**
     * Each part adds its formatted string only when its field is not null; with both fields null
     * this returns an empty string.
     */
    private fun mountAuthInfo(personalData: UserPersonalData): String {
        return (personalData.authMsisdn?.let {
            getString(
                R.string.personal_data_visualization_text_auth_msisdn,
                personalData.authMsisdn
            )
        }.orEmpty()) + (personalData.facebookId?.let {
            getString(
                R.string.personal_data_visualization_text_auth_facebook_id,
                personalData.facebookId
            )
        }.orEmpty())
    }
}
