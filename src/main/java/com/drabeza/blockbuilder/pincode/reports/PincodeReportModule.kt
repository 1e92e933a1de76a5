/*
 * Sends one pincode report, finishing or failing through the returned Completable.
 */
package com.drabeza.blockbuilder.pincode.reports

import com.drabeza.blockbuilder.pincode.reports.domain.PincodeReportRequest
import io.reactivex.Completable

interface PincodeReportModule {
    fun sendReport(request: PincodeReportRequest): Completable
}
