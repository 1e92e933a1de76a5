/*
 * Listens for the SMS Retriever broadcast and, when the status is success, takes the first token
 * of the message body that is entirely 4 to 6 digits and pushes it into the shared subject in
 * PincodeSmsPublishSubjectHolder for its subscribers. Other actions, other statuses and a missing
 * body publish nothing, while a body with no matching token publishes an empty string.
 */
package com.drabeza.blockbuilder.auth.providers.msisdn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.StringTokenizer

internal class PincodeSmsBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * The whole token must match, and tokens are split on whitespace only, so "code 48213"
         * yields "48213" but "code:48213" is one token and fails.
         */
        private val PINCODE_REGEX = "[0-9]{4,6}".toRegex()
    }

    private fun extractPincodeFrom(message: String): String {
        val stringTokenizer = StringTokenizer(message)
        while (stringTokenizer.hasMoreTokens()) {
            val aToken: String = stringTokenizer.nextToken()
            if (PINCODE_REGEX.matches(aToken)) {
                return aToken
            }
        }
        return ""
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent.extras
            // A missing status extra gives a null status code, which falls to the else branch.
            when ((extras?.get(SmsRetriever.EXTRA_STATUS) as Status?)?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val smsBody = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String?
                    smsBody?.run {
                        val pincode = extractPincodeFrom(this)
                        // A PublishSubject delivers only to observers already subscribed, so a
                        // pincode arriving with no listener is lost.
                        PincodeSmsPublishSubjectHolder.pincodeSmsPublishSubject.onNext(pincode)
                    }
                }
                else -> {
                    // Retrieval did not succeed; there is no pincode to publish
                }
            }
        }
    }
}
