/*
 * Callbacks the dialog implements so the presenter can drive the loading state and result alerts.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view

interface PincodeReportView {

    fun showLoading()
    fun hideLoading()

    fun displaySuccessfullySentDialog()
    fun displayGenericErrorDialog()
    fun displayInvalidEmailErrorDialog()
}
