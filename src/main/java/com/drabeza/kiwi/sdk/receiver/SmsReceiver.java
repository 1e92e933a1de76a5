/*
 * Watches incoming SMS for a PIN code sent from configured origin numbers. When SettingsStore
 * lists origin phones, each message's sender is reduced to digits and compared with that list. A
 * matching message whose body contains a run of three to six digits yields a four-digit code,
 * which is sent as a local broadcast using the action and extra names
 * AuthenticationPincodeReceiver reads. With no origin phones configured, every SMS is only logged
 * and ignored.
 */
package com.drabeza.kiwi.sdk.receiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.regex.Pattern;

import app.kiwi.SettingsStore;

@Keep
public class SmsReceiver extends BroadcastReceiver {

    public static final String PIN_CODE_ACTION_NAME = "KIWI_PIN_CODE_RECEIVER";
    public static final String PIN_CODE_KEY_NAME = "KIWI_PIN_CODE";

    private static final Pattern NON_DIGITS_PATTERN = Pattern.compile("[^0-9]");
    /**
     * This pattern is only a gate: the body must contain 3 to 6 consecutive digits, but the code
     * itself is taken from all the digits in the body.
     */
    private static final Pattern PIN_CODE_PATTERN = Pattern.compile("([0-9]{3,6})");

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] originPhones = SettingsStore.getInstance(context).getOriginPhones();
        if (originPhones != null && originPhones.length > 0) {

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // "pdus" holds the raw message parts of the SMS broadcast, and each one is decoded
                // and checked on its own.
                Object[] smsBinaryData = (Object[]) bundle.get("pdus");

                for (Object smsBinary : smsBinaryData) {

                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) smsBinary);
                    String body = smsMessage.getMessageBody();
                    String originPhoneNumber = smsMessage.getOriginatingAddress();

                    KLog.d(this, "KIWI_SDK", "Received SMS. Source=" + originPhoneNumber + ".");

                    if (originPhoneNumber != null) {

                        boolean expectedOriginPhoneNumber = false;

                        // Stripping non-digits turns a sender such as "+12 345-678" into
                        // "12345678", so stored origin phones only match when written as plain
                        // digits.
                        String sanitizedOriginPhoneNumber = NON_DIGITS_PATTERN.matcher(originPhoneNumber).replaceAll("");
                        for (String expectedPhone : originPhones) {
                            // if at least 1 expected phone matches
                            if (sanitizedOriginPhoneNumber.equalsIgnoreCase(expectedPhone)) {
                                expectedOriginPhoneNumber = true;
                                break;
                            }
                        }

                        if (expectedOriginPhoneNumber) {
                            if (PIN_CODE_PATTERN.matcher(body.trim()).find()) {

                                // Example: "Code 4821, ref 77" passes the gate, its digits join to
                                // "482177", and the first four, "4821", are kept. A body with
                                // fewer than four digits in total sends nothing.
                                String probablePinCode = NON_DIGITS_PATTERN.matcher(body).replaceAll("");
                                if (probablePinCode != null && probablePinCode.length() >= 4) {

                                    String pinCode = probablePinCode.substring(0, 4);

                                    KLog.i(this, "KIWI_SDK", "Received SMS from one of the expected origin phone numbers(" +
                                            sanitizedOriginPhoneNumber + ") and it contained a PIN Code.");

                                    Intent pinCodeIntent = new Intent(PIN_CODE_ACTION_NAME);
                                    pinCodeIntent.putExtra(PIN_CODE_KEY_NAME, pinCode);
                                    try {
                                        // LocalBroadcastManager delivers only to receivers
                                        // registered with it in this process. A failure here is
                                        // logged, and the loop moves on to the next message part.
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(pinCodeIntent);
                                    } catch (Exception e) {
                                        KLog.e(this, "KIWI_SDK", new StringBuilder()
                                                .append("Error while launching intent for PinCode with action =").append(pinCodeIntent.getAction())
                                                .append(". Probably the receiver was not yet registered. Error: ").append(e.toString()).toString());
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } else {
            KLog.d(this, "KIWI_SDK", "Received SMS. Will not do anything to it, since there are no originPhones for a possible match");
        }
    }
}
