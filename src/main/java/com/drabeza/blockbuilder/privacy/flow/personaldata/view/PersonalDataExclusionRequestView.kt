package com.drabeza.blockbuilder.privacy.flow.personaldata.view

/**
 * The presenter drives the exclusion request screen only through these calls.
 */
interface PersonalDataExclusionRequestView {
    fun showLoading()
    fun hideLoading()
    fun displayConfirmationDialog()
    fun displayInvalidEmailMessage()
    fun displayGenericErrorDialog()
    fun displaySuccessDialog()
    fun finishFlowWithSuccess()
}
