package com.drabeza.meditation.vivo

import android.content.Intent
import com.android.internal.telephony.GsmAlphabet

/** The SMS as the radio delivers it: a 3GPP SMS-DELIVER PDU from 27890 in GSM 7-bit. */
fun sms(body: String): Intent {
    val pdu = byteArrayOf(0x00, 0x04, 0x05, 0x81.toByte(), 0x72, 0x98.toByte(), 0xF0.toByte(), 0x00, 0x00,
        0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00) + GsmAlphabet.stringToGsm7BitPacked(body)
    return Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp")
}
