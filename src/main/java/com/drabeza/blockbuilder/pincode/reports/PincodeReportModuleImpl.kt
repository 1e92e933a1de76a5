/*
 * Builds a pincode report from the user's info, the carrier detected for the requested msisdn, the
 * current UTC time and the network type, and adds it as a new document in the "pincode_reports"
 * Firestore collection. sendReport zips the two remote lookups and assembles the report inside the
 * zip function. It then flattens the save Completable that saveReport returns into its own result.
 * The other helpers only turn responses and device state into the strings the report stores.
 */
package com.drabeza.blockbuilder.pincode.reports

import com.google.firebase.firestore.FirebaseFirestore
import com.drabeza.blockbuilder.core.network.NetworkModule
import com.drabeza.blockbuilder.pincode.reports.domain.PincodeReport
import com.drabeza.blockbuilder.pincode.reports.domain.PincodeReportRequest
import com.drabeza.blockbuilder.rxkiwi.RxKiwiPhoneProvider
import com.drabeza.blockbuilder.rxkiwi.RxKiwiUserManagement
import com.drabeza.kiwi.sdk.api.model.UserInfo
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PincodeReportModuleImpl(
        private val firestore: FirebaseFirestore,
        private val rxKiwiUserManagement: RxKiwiUserManagement,
        private val rxKiwiPhoneProvider: RxKiwiPhoneProvider,
        private val networkModule: NetworkModule
) : PincodeReportModule {

    override fun sendReport(request: PincodeReportRequest): Completable {
        // Both lookups must succeed, or zip fails with the first error. The lookups run only on
        // subscription, and their errors reach the returned Completable. It comes from saveReport, so the
        // Firestore write starts only when a caller subscribes to it.
        return Single.zip(
                rxKiwiUserManagement.fetchInformation(),
                rxKiwiPhoneProvider.findCarrier(request.msisdn),
                BiFunction { userInfo: UserInfo, detectCarrierResponse: DetectCarrierResponse ->
                    val carrier = extractCarrierFromDetectCarrierResponse(detectCarrierResponse)
                    // The time and network type are read once both lookups have finished, not when
                    // sendReport is called.
                    val currentDate = getCurrentDateInIso8601Format()
                    // Arguments are positional, so their order must match PincodeReport's
                    // constructor; the ids and the msisdn are turned into text.
                    val report = PincodeReport(
                            userInfo.appInstallId.toString(),
                            userInfo.appVersion,
                            carrier,
                            currentDate,
                            userInfo.deviceModel,
                            request.email,
                            request.msisdn.toString(),
                            PLATFORM,
                            getReachability(),
                            userInfo.deviceSystemVersion,
                            userInfo.userId.toString())
                    saveReport(report)
                }).flatMapCompletable { it }
    }

    private fun extractCarrierFromDetectCarrierResponse(detectCarrierResponse: DetectCarrierResponse): String {
        // Only SUCCESS gives a carrier name; NOT_FOUND, ERROR or a missing status give an empty
        // string, and the report is still sent.
        return when (detectCarrierResponse.status) {
            DetectCarrierResponse.Status.SUCCESS -> detectCarrierResponse.carrierName
            DetectCarrierResponse.Status.NOT_FOUND, DetectCarrierResponse.Status.ERROR -> ""
            null -> ""
        }
    }

    private fun getCurrentDateInIso8601Format(): String {
        val currentDate = Date()
        // A new formatter is made on each call, so none is shared between threads. For 14:07 UTC
        // the time part reads T14:07Z, with no seconds.
        val simpleDateFormat = SimpleDateFormat(ISO_8601_DATE_FORMAT, Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(currentDate)
    }

    private fun getReachability(): String {
        // The when has no else branch, so a new connection type will not compile until it is
        // mapped here.
        return when (networkModule.getNetworkConnectionType()) {
            NetworkModule.NetworkConnectionType.MOBILE_DATA -> "wwan"
            NetworkModule.NetworkConnectionType.WIFI -> "wifi"
            NetworkModule.NetworkConnectionType.DISCONNECTED -> "offline"
        }
    }

    private fun saveReport(pincodeReport: PincodeReport): Completable {
        // The listeners bridge Firestore's task to the emitter, and a failure passes Firestore's
        // exception on unchanged.
        return Completable.create { emitter ->
            firestore
                    .collection(PINCODE_REPORTS_COLLECTION)
                    .add(pincodeReport)
                    .addOnSuccessListener {
                        emitter.onComplete()
                    }
                    .addOnFailureListener { exception ->
                        emitter.onError(exception)
                    }
        }
    }

    companion object {
        private const val PINCODE_REPORTS_COLLECTION = "pincode_reports"
        private const val PLATFORM = "Android"
        private const val ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm'Z'"
    }
}
