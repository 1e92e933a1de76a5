/*
 * Shows a consent screen that asks the user to accept the privacy policy, the terms of use, or
 * both, and hands every decision to a presenter. newInstance stores the app version in the
 * arguments. onActivityCreated passes it to the presenter, which then calls back through the
 * PrivacyConsentView methods to pick a summary and checkbox set, reveal the content, show an error
 * dialog or end the stage. Every widget lookup goes through the nullable root view, so a callback
 * that arrives while there is no view does nothing.
 */
package com.drabeza.blockbuilder.privacy.flow.consent.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.drabeza.blockbuilder.core.extensions.navigateToBrowser
import com.drabeza.blockbuilder.flow.StageFragment
import com.drabeza.blockbuilder.privacy.flow.PrivacyFragment
import com.drabeza.blockbuilder.privacy.flow.R
import com.drabeza.blockbuilder.privacy.flow.consent.presenter.PrivacyConsentPresenter
import com.drabeza.blockbuilder.privacy.flow.consent.providePrivacyConsentPresenter

class PrivacyConsentFragment : StageFragment(), PrivacyConsentView {

    /**
     * Built lazily with this fragment as its view, so the first use in initPresenter creates it
     * and later calls reuse the same instance.
     */
    private val presenter: PrivacyConsentPresenter by lazy { providePrivacyConsentPresenter(this) }

    override val analyticsScreenName: String = "privacy_consent"

    override val layoutResId: Int = R.layout.privacy_consent_stage_skin

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initPresenter()
    }

    override fun onStart() {
        super.onStart()

        // onStart runs again each time the fragment returns to the foreground, so the open event
        // is tracked on every start. On first launch onActivityCreated has already initialized the
        // presenter by this point.
        presenter.trackOpenConsentScreen()
    }

    private fun initPresenter() {
        // A missing arguments bundle or a missing key falls back to an empty string rather than
        // null.
        val appVersion = arguments?.getString(Argument.APP_VERSION).orEmpty()
        presenter.onInitialize(appVersion)
    }

    /**
     * The URLs are captured by the click lambdas, so calling this again replaces the listeners
     * with ones holding the new URLs.
     */
    override fun initView(privacyPolicyUrl: String, termsOfUseUrl: String) {
        setupListeners(privacyPolicyUrl, termsOfUseUrl)
    }

    private fun setupListeners(privacyPolicyUrl: String, termsOfUseUrl: String) {
        view?.findViewById<TextView>(R.id.privacy_consent_continue_button)
            ?.setOnClickListener { onContinueClicked() }

        // Tapping the label beside a checkbox opens its document in the browser instead of
        // toggling the box.
        view?.findViewById<TextView>(R.id.privacy_consent_checkbox_text)
            ?.setOnClickListener { onPrivacyPolicyLinkClicked(privacyPolicyUrl) }

        view?.findViewById<TextView>(R.id.privacy_consent_terms_checkbox_text)
            ?.setOnClickListener { onTermsLinkClicked(termsOfUseUrl) }
    }

    private fun onTermsLinkClicked(termsOfUseUrl: String) {
        navigateToBrowser(termsOfUseUrl)
    }

    private fun onPrivacyPolicyLinkClicked(privacyPolicyUrl: String) {
        navigateToBrowser(privacyPolicyUrl)
    }

    // Reads the checkbox states from the fragment's root view, not from the clicked button
    private fun onContinueClicked() {
        // Boxes hidden with GONE are still found and report their own checked state. Only a widget
        // that is absent from the layout yields false here.
        presenter.onContinueClick(
            view?.findViewById<CheckBox>(R.id.privacy_policy_consent_check)?.isChecked ?: false,
            view?.findViewById<CheckBox>(R.id.terms_consent_check)?.isChecked ?: false
        )
    }

    /**
     * Each display variant sets the summary text and the visibility of both checkbox/label pairs.
     * This undoes whatever an earlier variant hid; this variant shows only the policy pair.
     */
    override fun showPrivacyPolicyCheckbox() {
        view?.findViewById<TextView>(R.id.privacy_consent_summary)
            ?.setText(getText(R.string.privacy_consent_updated_policy_summary))
        view?.findViewById<CheckBox>(R.id.privacy_policy_consent_check)
            ?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.privacy_consent_checkbox_text)
            ?.visibility = View.VISIBLE
        view?.findViewById<CheckBox>(R.id.terms_consent_check)
            ?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.privacy_consent_terms_checkbox_text)
            ?.visibility = View.GONE
    }

    /**
     * Mirror of the policy-only variant: the terms pair is shown and the policy pair is hidden.
     */
    override fun showTermsOfUseCheckbox() {
        view?.findViewById<TextView>(R.id.privacy_consent_summary)
            ?.setText(getText(R.string.privacy_consent_updated_terms_summary))
        view?.findViewById<CheckBox>(R.id.terms_consent_check)
            ?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.privacy_consent_terms_checkbox_text)
            ?.visibility = View.VISIBLE
        view?.findViewById<CheckBox>(R.id.privacy_policy_consent_check)
            ?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.privacy_consent_checkbox_text)
            ?.visibility = View.GONE
    }

    /**
     * Shows the same widgets as showFirstTimeConsent and differs only in the summary string.
     */
    override fun showTermsOfUseAndPrivacyPolicyCheckboxes() {
        view?.findViewById<TextView>(R.id.privacy_consent_summary)
            ?.setText(getText(R.string.privacy_consent_updated_both_summary))
        view?.findViewById<CheckBox>(R.id.privacy_policy_consent_check)
            ?.visibility = View.VISIBLE
        view?.findViewById<CheckBox>(R.id.terms_consent_check)
            ?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.privacy_consent_terms_checkbox_text)
            ?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.privacy_consent_checkbox_text)
            ?.visibility = View.VISIBLE
    }

    override fun showFirstTimeConsent() {
        view?.findViewById<TextView>(R.id.privacy_consent_summary)
            ?.setText(getText(R.string.privacy_consent_first_time_summary))
        view?.findViewById<CheckBox>(R.id.privacy_policy_consent_check)
            ?.visibility = View.VISIBLE
        view?.findViewById<CheckBox>(R.id.terms_consent_check)
            ?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.privacy_consent_terms_checkbox_text)
            ?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.privacy_consent_checkbox_text)
            ?.visibility = View.VISIBLE
    }

    /**
     * The Group toggles all views it references together, so the content and the spinner swap in
     * one step.
     */
    override fun hideLoading() {
        view?.findViewById<Group>(R.id.content_group)
            ?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.privacy_consent_loading)
            ?.visibility = View.GONE
    }

    /**
     * Built on the host activity; the OK button only dismisses the dialog, and the user stays on
     * this screen to change their choice.
     */
    override fun displayAcceptPrivacyPolicyError() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_consent_policy_error_message_title)
            .setMessage(R.string.privacy_consent_policy_error_message)
            .setPositiveButton(R.string.privacy_consent_generic_ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
            .show()
    }

    override fun displayAcceptTermsError() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_consent_terms_error_message_title)
            .setMessage(R.string.privacy_consent_terms_error_message)
            .setPositiveButton(R.string.privacy_consent_generic_ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Same shape as the two acceptance dialogs, using the generic error title and message.
     */
    override fun displayGenericErrorDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_consent_generic_error_title)
            .setMessage(R.string.privacy_consent_generic_error_message)
            .setPositiveButton(R.string.privacy_consent_generic_ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Ends the stage with Navigation.NULL stored under the literal key "NEXT_SCREEN", which
     * whoever reads the result must match exactly.
     */
    override fun finishFlowWithSuccess() {
        val nextScreen = PrivacyFragment.Navigation.NULL
        val activityResult = Intent().putExtra("NEXT_SCREEN", nextScreen)
        notifyFinishedState(activityResult)
    }

    companion object {
        /** The shared click listener's (DispatchingClickListener) form of the continue tap. */
        fun onContinueClicked(fragment: PrivacyConsentFragment, view: View) = fragment.onContinueClicked()

        /**
         * Putting the version in the arguments bundle lets it survive fragment recreation, since
         * Android restores arguments when it rebuilds the fragment.
         */
        fun newInstance(appVersion: String): PrivacyConsentFragment {
            val args = Bundle()
            args.putString(Argument.APP_VERSION, appVersion)
            return PrivacyConsentFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Key shared by newInstance, which writes the version, and initPresenter, which reads it back.
     */
    private object Argument {
        const val APP_VERSION = "APP_VERSION"
    }
}
