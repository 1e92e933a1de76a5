/*
 * Holds the app, device, network and user details of one pincode report, every field kept as a
 * plain String, including date and msisdn.
 */
package com.drabeza.blockbuilder.pincode.reports.domain

data class PincodeReport(
    val appInstallID: String,
    val appVersion: String,
    val carrier: String,
    val date: String,
    val deviceModel: String,
    val email: String,
    val msisdn: String,
    val platform: String,
    val reachability: String,
    val systemVersion: String,
    val userID: String
)
