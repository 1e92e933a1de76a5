/*
 * Runs the phone-number step of sign-in as the view for InputMsisdnAuthPresenter. Typing, clicks
 * and permission results go to the presenter, and the presenter calls back the display and typed
 * methods to switch between three sibling layouts: content, loading and error. While the error
 * layout is visible, it times how long it stays up and sends a screen-closed event when another
 * layout replaces it or when the fragment stops. When the flow ends, it passes a result through
 * notifyFinishedState, with an Intent that names the pincode screen and the number when a pincode
 * is needed. It also asks for RECEIVE_SMS through EasyPermissions and starts SmsRetriever.
 */
package com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.drabeza.blockbuilder.auth.flow.AuthFragment
import com.drabeza.blockbuilder.auth.flow.AuthTrackingStageFragment
import com.drabeza.blockbuilder.auth.flow.R
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2.AuthStartedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents.InputMsisdnAuthScreenErrorAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.injection.injectInputMsisdnPresenter
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.presenter.InputMsisdnAuthPresenter
import com.drabeza.blockbuilder.core.cache.util.BrPhoneNumberFormatter
import com.drabeza.blockbuilder.core.extensions.getColorCompat
import com.drabeza.blockbuilder.core.extensions.getDrawableCompat
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.flow.analytics.ScreenClosedAnalyticsEvent

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class InputMsisdnAuthFragment : AuthTrackingStageFragment(), InputMsisdnAuthView, EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Passed with the SMS permission request so that EasyPermissions can match the returned
         * result to it.
         */
        private const val READ_SMS_PERMISSION_REQUEST_CODE = 93
        private val LOG_TAG = InputMsisdnAuthFragment::class.java.name

        fun newInstance() = InputMsisdnAuthFragment()

        /** The send button's click, as ViewClickListener dispatches it: the typed number to the presenter. */
        @JvmStatic
        fun sendSmsClick(fragment: InputMsisdnAuthFragment, msisdnInput: EditText, view: View?) =
            fragment.presenter.onSendSmsClick(msisdnInput.text?.toString())
    }

    /**
     * These override the base fragment's screen identifiers; this class never reads them itself.
     */
    override val analyticsScreenName: String = "login_msisdn"

    override val alternativeAnalyticsScreenName: String = "screen_login_phone_number"

    override val adjustAnalyticsScreenToken: String = "<ADJUST_EVENT_TOKEN>"

    override val firebaseAnalyticsScreenName: String = "sampleapp:login:entrar-com-telefone"

    /**

     * Looked up on each access from the current view; null while there is no view.

     */
    private val inputMsisdnContentLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(R.id.input_msisdn_content_layout)

    /**
     * This is one of the three sibling layouts; each display method makes one visible and hides
     * the other two.
     */
    private val inputMsisdnErrorLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(R.id.input_msisdn_error_layout)

    private val inputMsisdnLoadingLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(R.id.input_msisdn_loading_layout)

    private val inputMsisdnHeaderImageView: ImageView?
        get() = view?.findViewById<ImageView>(R.id.input_msisdn_header_image)

    /**
     * Created on first use, with this fragment as its view; a call from onDestroy creates it there
     * if nothing used it earlier.
     */
    private val presenter: InputMsisdnAuthPresenter by lazy { injectInputMsisdnPresenter(this) }

    private var isDisplayingErrorLayout = false

    /**
     * Holds the System.nanoTime when the error layout appeared; 0 means no error period is being
     * timed.
     */
    private var errorStartTime: Long = 0L

    /**
     * Clearing the Editable fires the text watchers, so the presenter receives typedMsisdn with
     * empty text.
     */
    override fun clearMsisdn() {
        view?.findViewById<EditText>(R.id.input_msisdn_msisdn)?.text?.clear()
        view?.findViewById<ImageView>(R.id.input_msisdn_clear_edit_text)?.visibility = View.GONE
    }

    /**
     * Restores the normal header image and ends any running error period, which sends its
     * screen-closed event.
     */
    override fun displayContentLayout() {
        inputMsisdnHeaderImageView?.setImageResource(R.drawable.input_msisdn_header)
        inputMsisdnLoadingLayout?.visibility = View.GONE
        inputMsisdnErrorLayout?.visibility = View.GONE
        inputMsisdnContentLayout?.visibility = View.VISIBLE
        stopCountingErrorTime()
    }

    /**
     * Each call tracks a new error event; a second call while the error layout is already up
     * resets the start time, so the timer counts from the later call.
     */
    private fun displayErrorLayout() {
        InputMsisdnAuthScreenErrorAnalyticsEvent().track()

        inputMsisdnHeaderImageView?.setImageResource(R.drawable.input_msisdn_header_error)
        inputMsisdnContentLayout?.visibility = View.GONE
        inputMsisdnLoadingLayout?.visibility = View.GONE
        inputMsisdnErrorLayout?.visibility = View.VISIBLE
        startCountingErrorTime()
    }

    /**
     * Four presenter failures map to this one error layout.
     */
    override fun displayErrorRequestingPincode() = displayErrorLayout()

    /**
     * With a view but no context, the elvis return happens before the text colour is set, so
     * nothing changes; otherwise it styles the field as invalid, shows the clear icon and the
     * error text, and makes the error text focusable so that requestFocus can move focus to it.
     */
    override fun displayInvalidMsisdnError() {
        view?.findViewById<EditText>(R.id.input_msisdn_msisdn)?.setTextColor(context?.let {
            ContextCompat.getColor(it, R.color.invalid_msisdn_text_color)
        } ?: return)
        view?.findViewById<EditText>(R.id.input_msisdn_msisdn)?.background =
            context?.getDrawableCompat(R.drawable.bb_auth_input_error_background)
        view?.findViewById<ImageView>(R.id.input_msisdn_clear_edit_text)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.input_msisdn_error_text)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.input_msisdn_error_text)?.isFocusable = true
        view?.findViewById<TextView>(R.id.input_msisdn_error_text)?.isFocusableInTouchMode = true
        view?.findViewById<TextView>(R.id.input_msisdn_error_text)?.requestFocus()
    }

    override fun displayNoConnectionError() = displayErrorLayout()

    /**
     * Shares the loading layout with the validating state, but it sets the sending title and
     * resets the header image, which the validating state leaves as it is.
     */
    override fun displayRequestingPincodeLoading() {
        inputMsisdnHeaderImageView?.setImageResource(R.drawable.input_msisdn_header)
        view?.findViewById<TextView>(R.id.input_msisdn_loading_title)
            ?.text = getString(R.string.input_msisdn_loading_sending_sms_title)
        inputMsisdnContentLayout?.visibility = View.GONE
        inputMsisdnErrorLayout?.visibility = View.GONE
        inputMsisdnLoadingLayout?.visibility = View.VISIBLE
        stopCountingErrorTime()
    }

    override fun displaySignInError() = displayErrorLayout()

    override fun displaySignUpError() = displayErrorLayout()

    override fun displayValidatingPincodeLoading() {
        view?.findViewById<TextView>(R.id.input_msisdn_loading_title)
            ?.text = getString(R.string.input_msisdn_loading_title)
        inputMsisdnContentLayout?.visibility = View.GONE
        inputMsisdnErrorLayout?.visibility = View.GONE
        inputMsisdnLoadingLayout?.visibility = View.VISIBLE
        stopCountingErrorTime()
    }

    override val layoutResId = R.layout.input_msisdn_stage_skin

    override fun hideInputMethod() = hideKeyboard()

    /**
     * The receiving screen must read the extras under these exact keys; the number travels as a
     * Long.
     */
    override fun notifyInputPincodeIsNeeded(msisdn: Long) {
        notifyFinishedState(Intent().apply {
            putExtra("NEXT_SCREEN", AuthFragment.Navigation.INPUT_PINCODE)
            putExtra("EXTRA_MSISDN", msisdn)
        })
    }

    /**
     * Success ends the step without a result Intent.
     */
    override fun notifySignInSuccess() = notifyFinishedState()

    override fun onDestroy() = super.onDestroy().also { presenter.releaseSubscriptions() }

    /**
     * The request code is not checked, so any denial that EasyPermissions routes here reaches the
     * presenter.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        BlockBuilderLogger.i(LOG_TAG, "onPermissionsDenied() $perms")
        presenter.onPermissionsDenied()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        BlockBuilderLogger.i(LOG_TAG, "onPermissionsGranted() $perms")
        presenter.onPermissionsGranted()
    }

    /**
     * Passes the system result to EasyPermissions, which splits granted from denied permissions
     * and calls the two callbacks above.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Runs on every start, so coming back to the screen from the background tracks another start
     * event.
     */
    override fun onStart() = super.onStart().also {
        AuthStartedAnalyticsEvent(AuthStartedAnalyticsEvent.Method.MSISDN).track()
    }

    /**
     * Ends a running error period when the screen leaves view; after a later restart the error
     * layout is still shown but is not timed until a display method runs again.
     */
    override fun onStop() {
        super.onStop()
        trackErrorScreenClosedIfNecessary()
    }

    /**
     * The listeners find their widgets through view, so they can only be attached after the view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /**
     * Below API M permissions are granted at install time, so they count as granted. When not
     * granted, it shows the rationale if the system asks for it, or else requests directly, and
     * the answer arrives through onRequestPermissionsResult. When already granted, it feeds
     * EasyPermissions an all-granted result so onPermissionsGranted runs as it would after a real
     * grant.
     */
    override fun requestSmsPermission() {
        val request = PermissionRequest.Builder(
            this, READ_SMS_PERMISSION_REQUEST_CODE, Manifest.permission.RECEIVE_SMS
        ).setRationale(getString(R.string.sms_permission_rationale)).build()

        val context = request.helper.context
        val hasPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Throws IllegalArgumentException when the helper has no context.
            requireNotNull(context) { "Can't check permissions for null context" }
            request.perms.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        } else {
            Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default")
            true
        }

        if (!hasPermissions) {
            // Show the rationale first if any permission needs it, otherwise ask directly
            val helper = request.helper
            if (request.perms.any { helper.shouldShowRequestPermissionRationale(it) }) {
                helper.showRequestPermissionRationale(
                    request.rationale, request.positiveButtonText, request.negativeButtonText,
                    request.theme, request.requestCode, *request.perms
                )
            } else {
                helper.directRequestPermissions(request.requestCode, *request.perms)
            }
            return
        }

        // Already granted: report every permission as granted to the host
        val perms = request.perms
        // One entry per permission, lined up by index with perms: for the single RECEIVE_SMS
        // permission this is [PERMISSION_GRANTED].
        val grantResults = IntArray(perms.size) { PackageManager.PERMISSION_GRANTED }
        // The helper's host is the fragment given to the builder, so the callbacks on this class
        // receive the result.
        EasyPermissions.onRequestPermissionsResult(request.requestCode, perms, grantResults, request.helper.host)
    }

    /**
     * Watchers run in the order they were added, so the formatter sees each change before the
     * presenter's watcher; the formatter holds the field only through a WeakReference.
     */
    private fun setupListeners() {
        val msisdnEditText = view?.findViewById<EditText>(R.id.input_msisdn_msisdn)
        msisdnEditText?.addTextChangedListener(BrPhoneNumberFormatter(WeakReference(msisdnEditText)))
        msisdnEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every edit reaches the presenter, including the formatter's rewrites and the
            // clearing in clearMsisdn.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.typedMsisdn(s)
            }
        })

        // The text is read when the click happens, not when the listener is set up; it is null if
        // the field is missing.
        view?.findViewById<TextView>(R.id.input_msisdn_send_sms_button)
            ?.setOnClickListener { _ -> presenter.onSendSmsClick(msisdnEditText?.text?.toString()) }

        view?.findViewById<TextView>(R.id.input_msisdn_resend_code_button)
            ?.setOnClickListener { _ -> presenter.onResendCodeClick() }

        view?.findViewById<TextView>(R.id.input_msisdn_cancel_resend_code_button)
            ?.setOnClickListener { _ -> presenter.onCancelResendCodeClick() }

        view?.findViewById<ImageView>(R.id.input_msisdn_clear_edit_text)
            ?.setOnClickListener { _ -> presenter.onClearMsisdnClick() }
    }

    private fun startCountingErrorTime() {
        isDisplayingErrorLayout = true
        errorStartTime = System.nanoTime()
    }

    /**
     * Marks the error layout as no longer shown and reports the period if one was being timed.
     */
    private fun stopCountingErrorTime() {
        isDisplayingErrorLayout = false
        trackErrorScreenClosedIfNecessary()
    }

    /**
     * Returns early unless a period is being timed; the duration is cut to whole seconds, for
     * example 2,900,000,000 ns gives 2. Resetting the start to 0 makes a second call do nothing,
     * so onStop and a later layout switch cannot report the same period twice.
     */
    private fun trackErrorScreenClosedIfNecessary() {
        if (errorStartTime <= 0) return

        val duration = System.nanoTime() - errorStartTime
        val durationSeconds = TimeUnit.NANOSECONDS.toSeconds(duration)

        ScreenClosedAnalyticsEvent(
            "erro_general_login_msisdn",
            durationSeconds
        ).track()

        errorStartTime = 0
    }

    /**
     * Returns silently when the fragment has no activity; the Task that startSmsRetriever returns
     * is not observed here.
     */
    override fun startListeningForValidationSms() {
        val activity = activity ?: return
        SmsRetriever.getClient(activity).startSmsRetriever()
    }

    /**
     * Gives the send button its disabled look and resets the field from any earlier invalid-error
     * styling; without a context the styling is skipped, but the error text and clear icon are
     * still hidden.
     */
    override fun typedInvalidMsisdn() {
        context?.let {
            view?.findViewById<FrameLayout>(R.id.input_msisdn_send_sms_button_background)
                ?.background = it.getDrawableCompat(R.drawable.button_disabled_background)
            view?.findViewById<TextView>(R.id.input_msisdn_send_sms_button)
                ?.setTextColor(it.getColorCompat(R.color.button_disabled_text_color))
            view?.findViewById<EditText>(R.id.input_msisdn_msisdn)?.background =
                context?.getDrawableCompat(R.drawable.bb_auth_input_ok_background)
            view?.findViewById<EditText>(R.id.input_msisdn_msisdn)
                ?.setTextColor(it.getColorCompat(R.color.input_msisdn_text_color))
        }
        view?.findViewById<TextView>(R.id.input_msisdn_error_text)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.input_msisdn_clear_edit_text)?.visibility = View.GONE
    }

    /**
     * Mirrors typedInvalidMsisdn with the enabled button drawable and colour; the field styling is
     * the same in both states.
     */
    override fun typedValidMsisdn() {
        context?.let {
            view?.findViewById<FrameLayout>(R.id.input_msisdn_send_sms_button_background)
                ?.background = it.getDrawableCompat(R.drawable.button_enabled_background)
            view?.findViewById<TextView>(R.id.input_msisdn_send_sms_button)
                ?.setTextColor(it.getColorCompat(R.color.button_enabled_text_color))
            view?.findViewById<EditText>(R.id.input_msisdn_msisdn)
                ?.setTextColor(it.getColorCompat(R.color.input_msisdn_text_color))
            view?.findViewById<EditText>(R.id.input_msisdn_msisdn)?.background =
                context?.getDrawableCompat(R.drawable.bb_auth_input_ok_background)
        }
        view?.findViewById<TextView>(R.id.input_msisdn_error_text)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.input_msisdn_clear_edit_text)?.visibility = View.GONE
    }
}
