/*
 * Shows a form for asking that the user's account and personal data be deleted, with a
 * confirmation step before the final request. A tap on the request button tracks two interaction
 * events and calls presenter.onResquestExclusion with the typed email. The presenter answers
 * through the view methods; when it shows the confirmation dialog, its confirm button reads the
 * email again and calls presenter.onConfirmDataExclusion. The loading, error, success and finish
 * handling work the same way as on the download screen. The presenter is built lazily from the
 * arguments that newInstance writes.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.drabeza.blockbuilder.analytics.firebase.interaction.RequestDataExclusionFirebaseInteractionEvent
import com.drabeza.blockbuilder.auth.analytics.adjust.EvRequestDataExclusionAdjustAnalyticsEvent
import com.drabeza.blockbuilder.flow.StageFragment
import com.drabeza.blockbuilder.privacy.flow.PrivacyFragment
import com.drabeza.blockbuilder.privacy.flow.R
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v1.OpenPersonalDataExclusionScreenAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v2.V2OpenPersonalDataExclusionScreenAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataExclusionRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.providePersonalDataExclusionRequestPresenter

class PersonalDataExclusionRequestFragment : StageFragment(), PersonalDataExclusionRequestView {

    /**
     * Built on first use, which is a click handler, so the fragment is attached by then.
     * activity!! throws if it is first touched while detached. Missing arguments become
     * empty strings.
     */
    private val presenter: PersonalDataExclusionRequestPresenter by lazy {
        val zendeskUrl = arguments?.getString(Argument.ZENDESK_URL) ?: ""
        val zendeskAppId = arguments?.getString(Argument.ZENDESK_APP_ID) ?: ""
        val zendeskClientId = arguments?.getString(Argument.ZENDESK_CLIENT_ID) ?: ""
        val applicationName = arguments?.getString(Argument.APPLICATION_NAME) ?: ""
        // The fragment passes itself as the view, so every presenter callback lands in the
        // overrides below.
        providePersonalDataExclusionRequestPresenter(
            this,
            zendeskUrl,
            zendeskAppId,
            zendeskClientId,
            applicationName,
            activity!!
        )
    }

    /**
     * These screen identifiers override StageFragment members and differ from the download
     * screen's values.
     */
    override val analyticsScreenName: String = "personal_data_exclusion_request"

    override val adjustAnalyticsScreenToken: String = "ADJUST_EXCLUSION_SCREEN_TOKEN"

    override val firebaseAnalyticsScreenName: String =
        "sampleapp:assinantes:configuracoes:seguranca:excluir-conta-e-apagar-dados"

    /**
     * The layout supplies personal_data_exclusion_button, input_email, exclusion_request_group and
     * exclusion_request_loading.
     */
    override val layoutResId: Int = R.layout.personal_data_exclusion_request_skin

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener is attached only after super has run, so the inflated view exists. A null
        // view would leave the button without a listener.
        setupListeners()
    }

    override fun onStart() {
        super.onStart()

        // The open-screen events are tracked on each start, so coming back to the foreground
        // counts again.
        trackEvents()
    }

    private fun setupListeners() {
        view?.findViewById<TextView>(R.id.personal_data_exclusion_button)
            ?.setOnClickListener { handleRequestClick() }
    }

    private fun trackEvents() {
        // Both the v1 and the v2 open-screen events are tracked, in that order.
        OpenPersonalDataExclusionScreenAnalyticsEvent()
            .track()
        V2OpenPersonalDataExclusionScreenAnalyticsEvent()
            .track()
    }

    override fun showLoading() {
        // One visibility change on the Group hides the whole form while the spinner is shown.
        // hideLoading undoes it.
        view?.findViewById<Group>(R.id.exclusion_request_group)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.exclusion_request_loading)?.visibility =
            View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<Group>(R.id.exclusion_request_group)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.exclusion_request_loading)?.visibility = View.GONE
    }

    override fun displayConfirmationDialog() {
        // Confirm forwards to handleConfirmDialogClick. Cancel only dismisses the dialog, so no
        // request is sent and the user can tap the request button again.
        AlertDialog.Builder(activity)
            .setTitle(R.string.personal_data_exclusion_confirm_dialog_title)
            .setMessage(R.string.personal_data_exclusion_confirm_dialog_summary)
            .setPositiveButton(
                R.string.personal_data_exclusion_confirm_dialog_confirm
            ) { dialog, which -> handleConfirmDialogClick(dialog, which) }
            .setNegativeButton(R.string.personal_data_exclusion_confirm_dialog_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun displayInvalidEmailMessage() {
        // This reuses the download screen's string resources. OK only dismisses, leaving the typed
        // email in place.
        AlertDialog.Builder(activity)
            .setTitle(R.string.personal_data_download_invalid_email_title)
            .setMessage(R.string.personal_data_download_invalid_email_message)
            .setPositiveButton(R.string.personal_data_download_ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun displayGenericErrorDialog() {
        // The strings are also shared with the download screen. Nothing is sent to the presenter.
        AlertDialog.Builder(activity)
            .setTitle(R.string.personal_data_download_error_title)
            .setMessage(R.string.personal_data_download_error_message)
            .setPositiveButton(R.string.personal_data_download_ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun displaySuccessDialog() {
        // The title and message are specific to exclusion, but the OK label is the download
        // screen's. The button is the only path to onConfirmSuccessRequest.
        AlertDialog.Builder(activity)
            .setTitle(R.string.personal_data_exclusion_success_title)
            .setMessage(R.string.personal_data_exclusion_success_message)
            .setPositiveButton(
                R.string.personal_data_download_ok
            ) { dialog, which -> handleSuccessDialogClick(dialog, which) }
            .create()
            .show()
    }

    private fun handleSuccessDialogClick(dialog: DialogInterface, which: Int) {
        // What happens after this confirmation is decided by the presenter.
        presenter.onConfirmSuccessRequest()
    }

    private fun handleConfirmDialogClick(dialog: DialogInterface, which: Int) {
        // The field is read again instead of reusing the value from the first tap, so the
        // presenter gets whatever the field holds when Confirm is tapped. A missing field gives an
        // empty string.
        val email = view?.findViewById<EditText>(R.id.input_email)?.text?.toString() ?: ""
        presenter.onConfirmDataExclusion(email)
    }


    override fun finishFlowWithSuccess() {
        // This passes notifyFinishedState an Intent whose only extra is NEXT_SCREEN, set to
        // PrivacyFragment.Navigation.NULL.
        notifyFinishedState(Intent().putExtra(StageFragment.Navigation.NEXT_SCREEN, PrivacyFragment.Navigation.NULL))
    }

    private fun handleRequestClick() {
        // Tracking happens before the email is read or checked, so rejected attempts are counted
        // too.
        EvRequestDataExclusionAdjustAnalyticsEvent().track()
        RequestDataExclusionFirebaseInteractionEvent().track()

        val email = view?.findViewById<EditText>(R.id.input_email)?.text?.toString() ?: ""
        // This first call only starts the request. The final step is onConfirmDataExclusion from
        // the confirmation dialog.
        presenter.onResquestExclusion(email)
    }

    /**
     * newInstance writes and the lazy presenter reads under these same keys, so both must change
     * together.
     */
    private object Argument {
        const val ZENDESK_URL = "ZENDESK_URL"
        const val ZENDESK_APP_ID = "ZENDESK_APP_ID"
        const val ZENDESK_CLIENT_ID = "ZENDESK_CLIENT_ID"
        const val APPLICATION_NAME = "APPLICATION_NAME"
    }

    companion object {
        /** The shared click listener's (DispatchingClickListener) form of the request tap. */
        fun handleRequestClick(fragment: PersonalDataExclusionRequestFragment, view: View) = fragment.handleRequestClick()


        fun newInstance(
            zendeskUrl: String,
            zendeskAppId: String,
            zendeskClientId: String,
            applicationName: String
        ) = PersonalDataExclusionRequestFragment().apply {
            // Values in the arguments Bundle are kept when the system recreates the fragment, so
            // the presenter can still be built afterwards.
            arguments = Bundle().apply {
                putString(Argument.ZENDESK_URL, zendeskUrl)
                putString(Argument.ZENDESK_APP_ID, zendeskAppId)
                putString(Argument.ZENDESK_CLIENT_ID, zendeskClientId)
                putString(Argument.APPLICATION_NAME, applicationName)
            }
        }
    }
}
