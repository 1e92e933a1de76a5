/*
 * Handles the two buttons of the pincode FAQ dialog. onInitialize stores the msisdn and FAQ url,
 * and each click first records its v1 and v2 analytics events, then asks the view to open the FAQ
 * screen or the report dialog with the stored value.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.presenter

import com.drabeza.blockbuilder.flow.BasePresenter
import com.drabeza.blockbuilder.pincode.reports.analytics.v1.FaqButtonTappedEvent
import com.drabeza.blockbuilder.pincode.reports.analytics.v1.ReportButtonTappedEvent
import com.drabeza.blockbuilder.pincode.reports.analytics.v2.FaqButtonTappedEventV2
import com.drabeza.blockbuilder.pincode.reports.analytics.v2.ReportButtonTappedEventV2
import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeFaqView

internal class PincodeFaqPresenter(
    private val view: PincodeFaqView
) : BasePresenter() {

    private var msisdn: Long? = null
    private var faqUrl: String? = null

    private fun trackFaqClick() {
        FaqButtonTappedEvent().track()
        FaqButtonTappedEventV2().track()
    }

    private fun trackReportButtonClick() {
        ReportButtonTappedEvent().track()
        ReportButtonTappedEventV2().track()
    }

    fun onHelpClick() {
        trackFaqClick()

        // A click before onInitialize is still tracked but opens nothing, because the stored url
        // is null.
        val faqUrl = faqUrl ?: return

        view.displayFaqScreen(faqUrl)
    }

    fun onInitialize(msisdn: Long, faqUrl: String) {
        this.msisdn = msisdn
        this.faqUrl = faqUrl
    }

    fun onReportProblemClick() {
        trackReportButtonClick()

        val msisdn = msisdn ?: return
        view.displayReportProblemDialog(msisdn)
    }
}
