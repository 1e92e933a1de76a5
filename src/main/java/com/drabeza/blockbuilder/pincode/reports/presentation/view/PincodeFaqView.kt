package com.drabeza.blockbuilder.pincode.reports.presentation.view

/**
 * Implemented by PincodeFaqDialog. Both methods also dismiss the current dialog.
 */
internal interface PincodeFaqView {

    /**
     * Opens the [PincodeFaqWebViewActivity] and dismisses the dialog.
     *
     * @param faqUrl the FAQ's url
     */
    fun displayFaqScreen(faqUrl: String)

    /**
     * Opens the [PincodeReportDialog] and dismisses the dialog.
     *
     * @param msisdn the msisdn
     */
    fun displayReportProblemDialog(msisdn: Long)
}
