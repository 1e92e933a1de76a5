/*
 * Shows a form where the user enters an email to ask for a copy of their personal data, and passes
 * the work to a presenter that calls back into this fragment. A tap on the continue button tracks
 * two interaction events, reads the email field and calls presenter.onContinueDownload. The
 * presenter then drives the screen through showLoading, hideLoading, the invalid-email, error and
 * success dialogs, and finishFlowWithSuccess. The four strings that newInstance stores in the
 * arguments are read back under the same Argument keys when the lazy presenter is first built.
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
import com.drabeza.blockbuilder.analytics.firebase.interaction.RequestDataDownloadFirebaseInteractionEvent
import com.drabeza.blockbuilder.auth.analytics.adjust.EvRequestDataDownloadAdjustAnalyticsEvent
import com.drabeza.blockbuilder.flow.StageFragment
import com.drabeza.blockbuilder.privacy.flow.PrivacyFragment
import com.drabeza.blockbuilder.privacy.flow.R
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v1.OpenPersonalDataDownloadScreenAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.analytics.v2.V2OpenPersonalDataDownloadScreenAnalyticsEvent
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataDownloadRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.providePersonalDataDownloadRequestPresenter

class PersonalDataDownloadRequestFragment : StageFragment(), PersonalDataDownloadRequestView {

    /**
     * Built on first use, which is a click handler, so the fragment is attached by then.
     * activity!! throws if it is first touched while detached.
     */
    private val presenter: PersonalDataDownloadRequestPresenter by lazy {
        // When the bundle or a key is missing, the value falls back to an empty string, so the
        // presenter always gets four non-null strings.
        val zendeskUrl = arguments?.getString(Argument.ZENDESK_URL) ?: ""
        val zendeskAppId = arguments?.getString(Argument.ZENDESK_APP_ID) ?: ""
        val zendeskClientId = arguments?.getString(Argument.ZENDESK_CLIENT_ID) ?: ""
        val applicationName = arguments?.getString(Argument.APPLICATION_NAME) ?: ""
        providePersonalDataDownloadRequestPresenter(
            this,
            zendeskUrl,
            zendeskAppId,
            zendeskClientId,
            applicationName,
            activity!!
        )
    }

    /**
     * These screen identifiers override StageFragment members and are fixed for this screen. The
     * exclusion screen declares its own set.
     */
    override val analyticsScreenName: String = "personal_data_download_request"

    override val adjustAnalyticsScreenToken: String = "ADJUST_DOWNLOAD_SCREEN_TOKEN"

    override val firebaseAnalyticsScreenName: String =
        "sampleapp:assinantes:configuracoes:seguranca:obter-copia-dos-dados"

    /**
     * The layout must contain the ids looked up below: the continue button, input_email,
     * exclusion_request_group and exclusion_request_loading.
     */
    override val layoutResId: Int = R.layout.personal_data_download_request_skin

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after super, once the view has been inflated. If view were null here, the
        // button would silently get no listener.
        setupListeners()
    }

    override fun onStart() {
        super.onStart()

        // onStart runs on every start, not only the first one, so the open-screen events fire
        // again each time the screen returns to the foreground.
        trackEvents()
    }

    private fun setupListeners() {
        view?.findViewById<TextView>(R.id.personal_data_download_continue_button)
            ?.setOnClickListener { handleContinueClick() }
    }

    private fun trackEvents() {
        // Both the v1 and the v2 open-screen events are sent, in that order, on every call.
        OpenPersonalDataDownloadScreenAnalyticsEvent()
            .track()
        V2OpenPersonalDataDownloadScreenAnalyticsEvent()
            .track()
    }

    override fun showLoading() {
        // The Group hides every input widget with one visibility change while the spinner shows.
        // The view?. calls do nothing once the view is gone.
        view?.findViewById<Group>(R.id.exclusion_request_group)?.visibility = View.GONE
        view?.findViewById<ProgressBar>(R.id.exclusion_request_loading)?.visibility =
            View.VISIBLE
    }

    override fun hideLoading() {
        // Reverses showLoading so the form can be used again.
        view?.findViewById<Group>(R.id.exclusion_request_group)?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.exclusion_request_loading)?.visibility = View.GONE
    }

    override fun displayInvalidEmailMessage() {
        // The OK button only dismisses the dialog, so the typed email stays in the field for the
        // user to correct.
        AlertDialog.Builder(activity)
            .setTitle(R.string.personal_data_download_invalid_email_title)
            .setMessage(R.string.personal_data_download_invalid_email_message)
            .setPositiveButton(R.string.personal_data_download_ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun displayGenericErrorDialog() {
        // Like the invalid-email dialog, this one only dismisses, and the user can tap continue
        // again.
        AlertDialog.Builder(activity)
            .setTitle(R.string.personal_data_download_error_title)
            .setMessage(R.string.personal_data_download_error_message)
            .setPositiveButton(R.string.personal_data_download_ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun displaySuccessDialog() {
        // This is the only dialog on this screen whose button reports back to the presenter.
        // Dismissing it any other way does not call onConfirmSuccessRequest.
        AlertDialog.Builder(activity)
            .setTitle(R.string.personal_data_download_success_title)
            .setMessage(R.string.personal_data_download_success_message)
            .setPositiveButton(
                R.string.personal_data_download_ok
            ) { dialog, which -> handleSuccessDialogClick(dialog, which) }
            .create()
            .show()
    }

    private fun handleSuccessDialogClick(dialog: DialogInterface, which: Int) {
        // The presenter decides what follows the confirmation. Nothing in the fragment itself ends
        // the flow here.
        presenter.onConfirmSuccessRequest()
    }

    override fun finishFlowWithSuccess() {
        // The Intent's only extra is NEXT_SCREEN, set to PrivacyFragment.Navigation.NULL, and it
        // goes to StageFragment's notifyFinishedState.
        notifyFinishedState(Intent().putExtra(StageFragment.Navigation.NEXT_SCREEN, PrivacyFragment.Navigation.NULL))
    }

    private fun handleContinueClick() {
        // Both events are tracked before the email is read, so every tap is counted even if the
        // presenter later rejects the address.
        EvRequestDataDownloadAdjustAnalyticsEvent().track()
        RequestDataDownloadFirebaseInteractionEvent().track()

        // A missing view or field yields an empty string. Checking the email is left to the
        // presenter.
        val email = view?.findViewById<EditText>(R.id.input_email)?.text?.toString() ?: ""
        presenter.onContinueDownload(email)
    }

    /**
     * The same keys are used to write in newInstance and to read in the lazy presenter. If one
     * side changes alone, the read comes back null and becomes an empty string.
     */
    private object Argument {
        const val ZENDESK_URL = "ZENDESK_URL"
        const val ZENDESK_APP_ID = "ZENDESK_APP_ID"
        const val ZENDESK_CLIENT_ID = "ZENDESK_CLIENT_ID"
        const val APPLICATION_NAME = "APPLICATION_NAME"
    }

    companion object {
        /** The shared click listener's (DispatchingClickListener) form of the continue tap. */
        fun handleContinueClick(fragment: PersonalDataDownloadRequestFragment, view: View) = fragment.handleContinueClick()

        /** The dialog listener's (PersonalDataDialogListener) form of the success dialog's button. */
        @JvmStatic
        fun handleSuccessDialogClick(fragment: PersonalDataDownloadRequestFragment, dialog: DialogInterface, which: Int) =
            fragment.handleSuccessDialogClick(dialog, which)


        fun newInstance(
            zendeskUrl: String,
            zendeskAppId: String,
            zendeskClientId: String,
            applicationName: String
        ) = PersonalDataDownloadRequestFragment().apply {
            // Storing the values as fragment arguments keeps them available when the system
            // recreates the fragment.
            arguments = Bundle().apply {
                putString(Argument.ZENDESK_URL, zendeskUrl)
                putString(Argument.ZENDESK_APP_ID, zendeskAppId)
                putString(Argument.ZENDESK_CLIENT_ID, zendeskClientId)
                putString(Argument.APPLICATION_NAME, applicationName)
            }
        }
    }
}
