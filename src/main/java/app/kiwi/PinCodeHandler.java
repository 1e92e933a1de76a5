package app.kiwi;

import android.content.Context;

/**
 * Hands a pincode read from an SMS to the sign-in that waits for it.
 */
public class PinCodeHandler {

    private final Context context;

    public PinCodeHandler(Context context) {
        this.context = context;
    }

    public void onPinCodeReceived(String pincode) {
        PincodeService.getInstance(context).onPincodeReceived(pincode);
    }
}
