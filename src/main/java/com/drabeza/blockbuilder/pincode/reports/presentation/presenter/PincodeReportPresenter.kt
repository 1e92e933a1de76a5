/*
 * Validates and submits a pincode problem report. onInitialize stores the msisdn, and
 * onSendReportClick checks the optional email, shows loading and sends a request built from the
 * email and msisdn on the io scheduler, delivering the result on the main thread. Success tracks
 * the submit events and shows a confirmation, while failure logs the error and shows a generic
 * error dialog. Both paths hide loading first. The subscription goes into the inherited
 * disposables so it can be disposed with the presenter.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.presenter

import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import com.drabeza.blockbuilder.flow.BasePresenter
import com.drabeza.blockbuilder.pincode.reports.PincodeReportModule
import com.drabeza.blockbuilder.pincode.reports.analytics.v1.SubmitReportTappedEvent
import com.drabeza.blockbuilder.pincode.reports.analytics.v2.SubmitReportTappedEventV2
import com.drabeza.blockbuilder.pincode.reports.domain.PincodeReportRequest
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeReportView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.LogTagProvider

internal class PincodeReportPresenter(
    private val view: PincodeReportView,
    private val pincodeReportModule: PincodeReportModule
) : BasePresenter() {

    private var msisdn: Long? = null

    // An empty email is accepted, as the field is optional.
    private fun isValidEmail(email: String): Boolean {
        return TextUtils.isEmpty(email) || Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun onErrorSendingReport(throwable: Throwable) {
        view.hideLoading()
        Log.e(LogTagProvider.tagFor(this), "Error reporting pincode problem", throwable)
        view.displayGenericErrorDialog()
    }

    private fun onSuccessSendingReport() {
        // The submit events are tracked only after the report is sent successfully, not when the
        // button is tapped.
        trackSubmitReport()
        view.hideLoading()
        view.displaySuccessfullySentDialog()
    }

    private fun trackSubmitReport() {
        SubmitReportTappedEvent().track()
        SubmitReportTappedEventV2().track()
    }

    fun onInitialize(msisdn: Long) {
        this.msisdn = msisdn
    }

    fun onSendReportClick(email: String) {
        if (!isValidEmail(email)) {
            view.displayInvalidEmailErrorDialog()
            return
        }

        // Without a prior onInitialize, a click with a valid email does nothing and shows no
        // loading indicator.
        val msisdn = msisdn ?: return

        view.showLoading()

        val subscription = pincodeReportModule.sendReport(PincodeReportRequest(email, msisdn))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onSuccessSendingReport,
                this::onErrorSendingReport
            )

        disposables.add(subscription)
    }
}
