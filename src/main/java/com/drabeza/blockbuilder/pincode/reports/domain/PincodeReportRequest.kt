/*
 * Request body pairing a contact email with the msisdn, held here as a Long number.
 */
package com.drabeza.blockbuilder.pincode.reports.domain

data class PincodeReportRequest(
    val email: String,
    val msisdn: Long,
)
