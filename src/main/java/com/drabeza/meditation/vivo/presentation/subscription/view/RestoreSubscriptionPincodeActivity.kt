/*
 * Collects the pin code for a subscription restore. The number comes as the "MSISDN" Long extra
 * from RestoreSubscriptionMsisdnActivity and is handed to PincodeRestorePresenter in onCreate.
 * Each edit and each Next tap go to the presenter, which answers through the PincodeView
 * callbacks. These swap the content and loading containers, recolour the Next button and the
 * field, and show dialogs or Snackbars for resends and errors. A resend can start straight from
 * tvResend or from the confirmation dialog in showResendPrompt.
 */
package com.drabeza.meditation.vivo.presentation.subscription.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import meditation.base.PresenterActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.drabeza.blockbuilder.core.extensions.getColorCompat
import com.drabeza.blockbuilder.core.extensions.getDrawableCompat
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.login.PincodeView
import app.di.AppComponentFactory
import app.billing.presenter.PincodeRestorePresenter

class RestoreSubscriptionPincodeActivity: PresenterActivity(), PincodeView {
    /**
     * The two display*Loading methods hide content and show loading; hideLoading reverses that.
     */
    private val loadingView by lazy { findViewById<ViewGroup>(R.id.containerLoadingPincode) }
    private val contentView by lazy { findViewById<ViewGroup>(R.id.rootLayoutPincode) }

    private val screenName = "restore_pincode"
    override fun createPresenter(context: Context): BasePresenter2 {
        return PincodeRestorePresenter(this, AppComponentFactory.billingRepository())
    }

    override val analyticsScreenName get() = screenName

    override fun getLayoutResId() = R.layout.activity_restore_pincode

    /**
     * Only the positive button resends; dismissing the dialog leaves the screen as it is.
     */
    override fun showResendPrompt() {
        AlertDialog.Builder(this)
            .setTitle(R.string.confirm_resend_title)
            .setMessage(R.string.confirm_resend_message)
            .setPositiveButton(
                R.string.confirm_resend_positive_button
            ) { _, _ -> pincodePresenter.resendPincode() }
            .show()
    }

    override fun setupListeners() {
        val pincodeEditText = findViewById<EditText>(R.id.ietPincode)
        // Reads the text at tap time; it is null when the field is absent.
        findViewById<TextView>(R.id.tvNextPincode)?.setOnClickListener {
            pincodePresenter.onPincodeEntered(pincodeEditText?.text?.toString())
        }
        findViewById<TextView>(R.id.tvResend)?.setOnClickListener {
            // Resends at once, without the showResendPrompt confirmation.
            pincodePresenter.resendPincode()
        }
        pincodeEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(characters: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                characters: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Forwards every change, possibly null, so the presenter can call
                // typedValidPincode or typedInvalidPincode.
                pincodePresenter.onPincodeTyped(characters)
            }

        })
        findViewById<ImageView>(R.id.ivClosePincode)?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The button calls hideLoading, bringing back the content layout after a resend loading state.
     */
    override fun showPincodeSent() {
        AlertDialog.Builder(this)
            .setTitle(R.string.confirm_resend_title)
            .setMessage(R.string.confirm_resend_done_message)
            .setPositiveButton(
                R.string.confirm_resend_done_positive_button
            ) { _, _ -> hideLoading() }
            .show()
    }

    /**
     * Differs from displayResendingPincodeLoading only in the loading title.
     */
    override fun displayValidatingPincodeLoading() {
        findViewById<TextView>(R.id.tvMessageTitleLoadingPincode)?.text = getString(R.string.validating_pincode)
        contentView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.VISIBLE)
    }

    override fun displayResendingPincodeLoading() {
        findViewById<TextView>(R.id.tvMessageTitleLoadingPincode)?.text = getString(R.string.resending_pincode)
        contentView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.VISIBLE)
    }

    /**
     * Marks the code in yellow and shows the error text, which typedValidPincode hides again.
     */
    override fun displayInvalidPincodeError() {
        val pinCodeEditText = findViewById<TextInputEditText>(R.id.ietPincode)
        pinCodeEditText?.setTextColor(getColorCompat(R.color.yellowApp))
        findViewById<TextView>(R.id.tvPinCodeError)?.visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvPinCodeError)?.requestFocus()
    }

    /**
     * The Snackbar is anchored to the content container; when it is null nothing is shown, and
     * container visibility is left unchanged.
     */
    override fun displayNoConnectionError() {
        contentView?.let {
            Snackbar.make(it, R.string.no_connection_available, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun displayRequestPincodeError() {
        contentView?.let {
            Snackbar.make(it, R.string.message_pin_code_sent_error, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun hideLoading() {
        loadingView?.setVisibility(View.GONE)
        contentView?.setVisibility(View.VISIBLE)
    }

    /**
     * Only greys out the Next button; any error text already shown stays.
     */
    override fun typedInvalidPincode() {
        findViewById<FrameLayout>(R.id.container_next_pincode)?.background =
            getDrawableCompat(R.drawable.gray_rounded_corners)
        findViewById<TextView>(R.id.tvNextPincode)?.setTextColor(getColorCompat(R.color.softGray))
    }

    /**
     * Restores the active button, resets the field colour and hides the error text.
     */
    override fun typedValidPincode() {
        findViewById<FrameLayout>(R.id.container_next_pincode)?.background =
            getDrawableCompat(R.drawable.green_rounded_corners)
        findViewById<TextView>(R.id.tvNextPincode)?.setTextColor(
            getColorCompat(
                R.color.textApp
            )
        )
        findViewById<TextInputEditText>(R.id.ietPincode)?.setTextColor(
            getColorCompat(
                R.color.colorPrimaryPincode
            )
        )
        findViewById<TextView>(R.id.tvPinCodeError)?.visibility = View.GONE

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the default NO_VALUE is used; for example, starting this screen with
        // no "MSISDN" extra passes 0L to onMsisdnReceived.
        pincodePresenter.onMsisdnReceived(
            intent.getLongExtra(
                "MSISDN",
                NO_VALUE.toLong()
            )
        )
    }

    private val pincodePresenter: PincodeRestorePresenter
        get() = presenter as PincodeRestorePresenter

    companion object {
        /**
         * Default for a missing number extra, widened to Long where it is read.
         */
        const val NO_VALUE = 0

        /** The shared click listener's (ViewClickListener) form of the next tap. */
        fun onSubmitClicked(activity: RestoreSubscriptionPincodeActivity, pincodeInput: EditText, view: View?) =
            activity.pincodePresenter.onPincodeEntered(pincodeInput.text?.toString())
    }
}
