package app.kiwi;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.drabeza.kiwi.sdk.util.log.KLog;

/**
 * Reads, off the main thread, what the device says of its line: its phone number (external id)
 * and its network operator code (external key). Either stays null when unknown or not allowed.
 */
class AppInfoLoader implements Runnable {

    private final AppInfo owner;
    private final Context context;

    AppInfoLoader(AppInfo owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony == null) {
                return;
            }
            String operator = telephony.getNetworkOperator();
            owner.externalKey = operator != null && !operator.isEmpty() ? operator : null;
            if (new com.drabeza.kiwi.sdk.context.system.SystemInformation(context)
                    .checkPermission(android.Manifest.permission.READ_PHONE_STATE)) {
                String number = telephony.getLine1Number();
                owner.externalId = number != null && !number.isEmpty() ? number : null;
            }
        } catch (Exception e) {
            KLog.w(this, "KIWI_SDK", "Could not read the line of the device. message={0}", e.getMessage());
        }
    }
}
