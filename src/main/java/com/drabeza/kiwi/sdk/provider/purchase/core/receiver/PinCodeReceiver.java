package com.drabeza.kiwi.sdk.provider.purchase.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabeza.kiwi.sdk.receiver.SmsReceiver;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Keeps the last pincode that SmsReceiver broadcast, until the waiting purchase flow takes it.
 */
@Keep
public class PinCodeReceiver extends BroadcastReceiver {

    private volatile String pincode;

    @Override
    public void onReceive(Context context, Intent intent) {
        pincode = intent.getStringExtra(SmsReceiver.PIN_CODE_KEY_NAME);
    }

    public String getPincode() {
        return pincode;
    }

    public void clearPincode() {
        pincode = null;
    }
}
