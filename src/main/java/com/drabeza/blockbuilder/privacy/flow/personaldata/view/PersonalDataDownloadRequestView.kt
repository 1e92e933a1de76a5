package com.drabeza.blockbuilder.privacy.flow.personaldata.view

/**
 * The presenter drives the download request screen only through these calls.
 */
interface PersonalDataDownloadRequestView {
    fun showLoading()
    fun hideLoading()
    fun displayInvalidEmailMessage()
    fun displayGenericErrorDialog()
    fun displaySuccessDialog()
    fun finishFlowWithSuccess()
}
