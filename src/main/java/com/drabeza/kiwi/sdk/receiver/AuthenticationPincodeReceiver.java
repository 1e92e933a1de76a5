/*
 * Receives the PIN-code broadcast and hands the code from its KIWI_PIN_CODE extra to a new
 * PinCodeHandler. The action and extra names equal those SmsReceiver uses when it sends a PIN
 * found in an SMS.
 */
package com.drabeza.kiwi.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.util.log.KLog;

import app.kiwi.PinCodeHandler;

public class AuthenticationPincodeReceiver extends BroadcastReceiver {

    /**
     * Used to send and receive the broad cast messages
     */
    public static final String PIN_CODE_RECEIVER_ACTION_NAME = "KIWI_PIN_CODE_RECEIVER";
    /**
     * Key's name used to send and receive
     */
    public static final String PIN_CODE_KEY_NAME = "KIWI_PIN_CODE";
    @Override
    public void onReceive(Context context, Intent intent) {

        // This is null if the extra is absent, and the value is passed on unchanged.
        String pinToIdentifyUser = intent.getStringExtra(PIN_CODE_KEY_NAME);

        KLog.i(this, "KIWI_SDK",
                "Received pin code");

        new PinCodeHandler(context).onPinCodeReceived(pinToIdentifyUser);



    }
}
