/*
 * Drives the PIN-entry screen of the phone-number sign-in flow. Taps and each text change go to a
 * lazily built presenter, which calls back through the view methods to restyle the input, swap the
 * loading and content panels, show snackbars or open the FAQ dialog. The phone number arrives in
 * the arguments bundle through newInstance and is handed to the presenter after onInitialize. Most
 * UI methods look their widgets up on the current view and skip any step whose view or context is
 * absent. Presenter subscriptions are released in onDestroy.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.drabeza.blockbuilder.auth.flow.AuthTrackingStageFragment
import com.drabeza.blockbuilder.auth.flow.R
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.analyticsEvents.InputPincodeAuthErrorAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputPincodeAuth.injection.injectInputPincodeAuthPresenter
import com.drabeza.blockbuilder.core.extensions.getColorCompat
import com.drabeza.blockbuilder.core.extensions.getDrawableCompat
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeFaqDialog

class InputPincodeAuthFragment : AuthTrackingStageFragment(), InputPincodeAuthView {

    /**
     * The lazy delegate builds the presenter on first use. Click lambdas reach it only when
     * tapped, so onInitialize in onViewCreated is normally the first access, and onDestroy would
     * build it if nothing else had.
     */
    private val presenter by lazy { injectInputPincodeAuthPresenter(this) }

    /**
     * Looked up on each access from the current view; null while there is no view.
     */
    private val inputPincodeLoadingLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(
            R.id.input_pincode_loading_layout
        )
    /**
     * Uses the same per-access lookup as the loading layout. The loading methods hide one of these
     * two panels and show the other.
     */
    private val inputPincodeContentLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(
            R.id.input_pincode_content_layout
        )

    override val analyticsScreenName = "pin_confirmation"
    override val alternativeAnalyticsScreenName = "screen_login_pincode"
    override val firebaseAnalyticsScreenName: String = "vivomeditacao:login:telefone:envio-sms"
    override val adjustAnalyticsScreenToken: String = "ygm0d4"

    override val layoutResId: Int
        get() = R.layout.input_pincode_auth_stage_skin

    /**
     * Listeners are set first, then onInitialize runs, then the phone number is passed. The view
     * exists at this point, so the findViewById lookups in setupListeners find their widgets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        presenter.onInitialize()
        initializeMsisdn()
    }

    private fun initializeMsisdn() {
        // arguments?.getLong gives null only when the fragment has no arguments bundle at all. A
        // fragment built by newInstance always carries the number under EXTRA_MSISDN.
        val msisdn = arguments?.getLong(EXTRA_MSISDN)
        if (msisdn == null) {
            throw RuntimeException("To use InputPincodeAuthFragment is necessary to pass the Msisdn on the argument bundle.")
        } else {
            presenter.initializeMsisdn(msisdn)
        }
    }

    private fun setupListeners() {
        // The input is looked up once and captured by the confirm listener, which reads its text
        // at click time. If the field is missing, the presenter receives null.
        val input = view?.findViewById<EditText>(R.id.input_pincode_pincode)
        view?.findViewById<TextView>(R.id.input_pincode_confirm_button)
            ?.setOnClickListener { presenter.onConfirmClick(input?.text?.toString()) }

        view?.findViewById<TextView>(R.id.input_pincode_did_not_receive_code_button)
            ?.setOnClickListener { presenter.onDidNotReceivePincodeClick() }
        view?.findViewById<TextView>(R.id.input_pincode_faq_button)
            ?.setOnClickListener { presenter.onReportPincodeProblemClick() }

        view?.findViewById<ImageView>(R.id.input_pincode_clear_edit_text)
            ?.setOnClickListener { presenter.onClearTextClick() }

        // Only onTextChanged does work. Every edit, including the clear() in clearText, sends the
        // current text to presenter.typedPincode, so the presenter sees each keystroke.
        input?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.typedPincode(s)
            }

        })
    }

    /**
     * Clearing the text fires the watcher set in setupListeners, so the presenter is told about
     * the empty input as part of this call.
     */
    override fun clearText() {
        view?.findViewById<EditText>(R.id.input_pincode_pincode)?.text?.clear()
        view?.findViewById<ImageView>(R.id.input_pincode_clear_edit_text)?.visibility = View.GONE
    }

    override fun notifySignInSuccess() {
        notifyFinishedState()
    }

    /**
     * Restyles the screen for an acceptable PIN: an enabled confirm button, the normal text colour
     * and the OK background. Hiding the error text and clear icon undoes what
     * displayInvalidPincodeError showed. The colour and drawable steps need a context and are
     * skipped when detached, while the visibility steps still run.
     */
    override fun typedValidPincode() {
        context?.let { ctx ->
            view?.findViewById<FrameLayout>(R.id.input_pincode_confirm_button_background)
                ?.background = ctx.getDrawableCompat(R.drawable.button_enabled_background)
            view?.findViewById<TextView>(R.id.input_pincode_confirm_button)
                ?.setTextColor(ctx.getColorCompat(R.color.button_enabled_text_color))
            view?.findViewById<EditText>(R.id.input_pincode_pincode)
                ?.setTextColor(ctx.getColorCompat(R.color.input_pincode_text_color))
            view?.findViewById<TextInputLayout>(R.id.input_pincode_pincode_layout)
                ?.background = ctx.getDrawableCompat(R.drawable.bb_auth_input_ok_background)
        }
        view?.findViewById<TextView>(R.id.input_pincode_error_text)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.input_pincode_clear_edit_text)?.visibility = View.GONE
    }

    /**
     * Greys out the confirm button. The visibility of the error text and the clear icon is left as
     * it is.
     */
    override fun typedInvalidPincode() {
        context?.let { ctx ->
            view?.findViewById<FrameLayout>(R.id.input_pincode_confirm_button_background)
                ?.background = ctx.getDrawableCompat(R.drawable.button_disabled_background)
            view?.findViewById<TextView>(R.id.input_pincode_confirm_button)
                ?.setTextColor(ctx.getColorCompat(R.color.button_disabled_text_color))
            view?.findViewById<TextInputLayout>(R.id.input_pincode_pincode_layout)
                ?.background = ctx.getDrawableCompat(R.drawable.bb_auth_input_ok_background)
        }
    }

    private fun trackPincodeError() {
        InputPincodeAuthErrorAnalyticsEvent().track()
    }

    /**
     * Each call records one error analytics event before restyling. It shows the error message and
     * clear icon and hides the FAQ button, which showPincodeFaqButton can bring back. Focus then
     * moves to the error text.
     */
    override fun displayInvalidPincodeError() {
        trackPincodeError()
        context?.let { ctx ->
            view?.findViewById<EditText>(R.id.input_pincode_pincode)
                ?.setTextColor(ctx.getColorCompat(R.color.invalid_pincode_text_color))
            view?.findViewById<TextInputLayout>(R.id.input_pincode_pincode_layout)
                ?.background = ctx.getDrawableCompat(R.drawable.bb_auth_input_error_background)
        }
        view?.findViewById<TextView>(R.id.input_pincode_error_text)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.input_pincode_clear_edit_text)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.input_pincode_error_text)?.requestFocus()
        view?.findViewById<TextView>(R.id.input_pincode_faq_button)?.visibility = View.GONE
    }

    /**
     * The dialog is added as a fragment with no container, under a fixed tag, with fades on enter
     * and exit. With no fragment manager, nothing is shown.
     */
    override fun displayPincodeFaqDialog(msisdn: Long, faqUrl: String) {
        val pincodeFaqDialog = PincodeFaqDialog.newInstance(msisdn, faqUrl)
        fragmentManager?.let { fm ->
            fm.beginTransaction()
                .setCustomAnimations(
                    android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out
                )
                .add(pincodeFaqDialog, "PINCODE_REPORT_DIALOG_TAG")
                .commit()
        }
    }

    override fun hidePincodeFaqButton() {
        view?.findViewById<TextView>(R.id.input_pincode_faq_button)?.visibility = View.GONE
    }

    override fun showPincodeFaqButton() {
        view?.findViewById<TextView>(R.id.input_pincode_faq_button)?.visibility = View.VISIBLE
    }

    /**
     * The title is set first so the loading panel appears with the right text. The content and
     * loading panels are then swapped, and hideLoading swaps them back.
     */
    override fun displayValidatingPincodeLoading() {
        view?.findViewById<TextView>(R.id.input_pincode_loading_title)?.apply {
            text = getString(R.string.input_pincode_loading_title)
        }
        inputPincodeContentLayout?.visibility = View.GONE
        inputPincodeLoadingLayout?.visibility = View.VISIBLE
    }

    /**
     * Swaps the panels as in the validating case, but with the resending title.
     */
    override fun displayResendingPincodeLoading() {
        view?.findViewById<TextView>(R.id.input_pincode_loading_title)?.apply {
            text = getString(R.string.input_pincode_loading_resending_pincode_title)
        }
        inputPincodeContentLayout?.visibility = View.GONE
        inputPincodeLoadingLayout?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        inputPincodeLoadingLayout?.visibility = View.GONE
        inputPincodeContentLayout?.visibility = View.VISIBLE
    }

    /**
     * Snackbars need the view as their anchor, so these error methods show nothing once the view
     * is gone.
     */
    override fun displayRequestPincodeError() {
        view?.let {
            Snackbar.make(
                it,
                R.string.input_pincode_error_requesting_pincode,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun displaySignUpError() {
        view?.let {
            Snackbar.make(it, R.string.input_pincode_error_sign_up, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun displaySignInError() {
        view?.let {
            Snackbar.make(it, R.string.input_pincode_error_sign_in, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun displayNoConnectionError() {
        view?.let {
            Snackbar.make(it, R.string.input_pincode_error_no_connection, Snackbar.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Subscriptions are released when the fragment itself is destroyed, not when only its view is,
     * so they outlive onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.releaseSubscriptions()
    }

    companion object {
        /**
         * Bundle key shared by newInstance and initializeMsisdn.
         */
        private const val EXTRA_MSISDN = "EXTRA_MSISDN"

        /** The confirm button's click, as ViewClickListener dispatches it: the typed PIN to the presenter. */
        @JvmStatic
        fun handleConfirmClick(fragment: InputPincodeAuthFragment, pincodeInput: EditText, view: View?) =
            fragment.presenter.onConfirmClick(pincodeInput.text?.toString())

        /**
         * Creating the fragment through this method ensures the arguments bundle exists, so the
         * exception in initializeMsisdn is not thrown.
         */
        fun newInstance(msisdn: Long): InputPincodeAuthFragment {
            val fragment = InputPincodeAuthFragment()

            val args = Bundle()
            args.putLong(EXTRA_MSISDN, msisdn)
            fragment.arguments = args

            return fragment
        }
    }
}
