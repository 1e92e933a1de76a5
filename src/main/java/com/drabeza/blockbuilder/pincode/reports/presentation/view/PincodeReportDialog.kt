/*
 * A dialog fragment that takes an email address and sends a pincode problem report for the msisdn
 * stored in its arguments by newInstance. onActivityCreated passes that msisdn to the presenter
 * and wires the send button, whose tap hands the typed email to the presenter. The presenter calls
 * back through the PincodeReportView methods to swap the form for a spinner and to show result
 * alerts, and onDestroy releases its subscriptions.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.drabeza.blockbuilder.pincode.reports.R
import com.drabeza.blockbuilder.pincode.reports.presentation.presenter.PincodeReportPresenter
import com.drabeza.blockbuilder.pincode.reports.providePincodeReportsModule

internal class PincodeReportDialog : DialogFragment(), PincodeReportView {

    /**
     * Built lazily on first access, so the presenter gets this dialog as its view and exists only
     * from the first call that needs it.
     */
    private val presenter by lazy { PincodeReportPresenter(this, providePincodeReportsModule()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Clears the window's default background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_pincode_report_skin, container,
            false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bundle.getLong yields 0 when the key is missing, so only absent arguments take the early
        // return, which also skips wiring the send button.
        arguments?.getLong(ARG_MSISDN)?.also { presenter.onInitialize(it) } ?: return

        setupListeners()
    }

    override fun onDestroy() {
        // Released before super.onDestroy so presenter work is stopped while the fragment still
        // exists.
        presenter.releaseSubscriptions()
        super.onDestroy()
    }

    override fun showLoading() {
        // INVISIBLE keeps the form's space in the layout while the spinner shows, so the dialog
        // does not change size.
        view?.findViewById<Group>(R.id.pincode_report_group)
            ?.visibility = View.INVISIBLE
        view?.findViewById<ProgressBar>(R.id.pincode_report_progress)
            ?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<Group>(R.id.pincode_report_group)
            ?.visibility = View.VISIBLE
        view?.findViewById<ProgressBar>(R.id.pincode_report_progress)?.visibility =
            View.GONE
    }

    override fun displaySuccessfullySentDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.report_pincode_problem_success_title)
            .setMessage(R.string.report_pincode_problem_success_message)
            .setPositiveButton(R.string.report_pincode_problem_success_ok) { di, _ ->
                di.dismiss()
                // Closes this report dialog as well, because the report has been sent.
                dismiss()
            }
            .show()
    }

    /**
     * Unlike the success and generic error alerts, this one leaves the report dialog open so the
     * email can be corrected and sent again.
     */
    override fun displayInvalidEmailErrorDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.report_pincode_problem_invalid_email_title)
            .setMessage(R.string.report_pincode_problem_invalid_email_message)
            .setPositiveButton(R.string.report_pincode_problem_invalid_email_ok) { di, _ ->
                di.dismiss()
            }
            .show()
    }

    override fun displayGenericErrorDialog() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.report_pincode_problem_error_title)
            .setMessage(R.string.report_pincode_problem_error_message)
            .setPositiveButton(R.string.report_pincode_problem_error_ok) { di, _ ->
                di.dismiss()
                // A generic failure closes the report dialog too, so the user has to reopen it to
                // try again.
                dismiss()
            }
            .show()
    }

    private fun setupListeners() {
        // Runs from onActivityCreated, after onCreateView, so the view is normally present here.
        view?.findViewById<Button>(R.id.pincode_report_problem_send_button)?.setOnClickListener {
            // The email field is read when the button is tapped, not when the listener is set, and
            // an empty string is passed if the field or view is missing.
            presenter.onSendReportClick(
                view?.findViewById<EditText>(R.id.pincode_report_email)?.text?.toString() ?: "")
        }
    }

    companion object {
        /** The shared click listener's (DispatchingClickListener) form of the send tap. */
        fun onSendButtonClick(dialog: PincodeReportDialog, view: View) = dialog.view?.findViewById<View>(R.id.pincode_report_problem_send_button)?.callOnClick()

        private const val ARG_MSISDN = "ARG_MSISDN"

        /**
         * Arguments keep the msisdn when the fragment is recreated, which is why it is not kept in
         * a field.
         */
        fun newInstance(msisdn: Long): PincodeReportDialog {
            return PincodeReportDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_MSISDN, msisdn)
                }
            }
        }

        const val TAG =
            "PINCODE_REPORT_DIALOG_TAG"
    }

}
