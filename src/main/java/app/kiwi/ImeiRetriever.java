/*
 * Returns the IMEI for the owning collector, or null when the owner's config disables it. It uses
 * the stored IMEI first and calls owner.fetchImei only when nothing is stored. The outcome is
 * logged either way.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;

class ImeiRetriever implements Callable<String> {

    final UserInfoCollector owner;

    ImeiRetriever(UserInfoCollector paramUserInfo) {
        owner = paramUserInfo;
    }

    public String call() throws Exception {
        String str = null;
        if (!owner.config.isImeiDisabled()) {
            str = owner.store.getString(UserIdStore.PreferenceKey.IMEI);
            if (str == null) {
                // The fetched value is only returned; nothing here writes it back to the store.
                str = owner.fetchImei();
            }
            KLog.d(this, "KIWI_SDK", "Imei recovered: {0}.", str);
        } else {
            KLog.d(this, "KIWI_SDK", "Imei information not recovered because {} permission is disabled for Kiwi.", "android.permission.READ_PHONE_STATE");
        }

        return str;
    }

}
