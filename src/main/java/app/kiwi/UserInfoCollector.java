/*
 * Gathers identifiers for one shared instance: the stored user id, advertising id, ANDROID_ID,
 * IMEI, push token and Google account names. The constructor starts background lookups, and the
 * getters later block on those Futures and cache the first result. updateValues instead refetches
 * the values on the caller's thread, at most once an hour, and saves them into the stored UserInfo
 * through ProfileStorage. Each successful fetch also writes its value to UserIdStore.
 * SettingsStore flags can turn off the IMEI and account lookups, and their stored values are then
 * cleared.
 */
package app.kiwi;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class UserInfoCollector {

    private static UserInfoCollector instance;

    private final Context context;
    private final SystemInformation systemInfo;

    /**
     * Started in the constructor. A getter waits on its Future only while the matching cached
     * String is still null.
     */
    private Future<String> userIdFuture;
    private Future<String> advertisingIdFuture;
    private Future<String> androidIdFuture;
    private Future<String> imeiFuture;

    /**
     * Cached values are filled by the getters or overwritten by updateValues. Within this class,
     * pushToken is set only by onPushTokenRecovered and platformAccountEmail only by
     * fetchPlatformAccountEmails.
     */
    private String userId;
    private String advertisingId;
    private String androidId;
    private String pushToken;
    private String imei;
    String platformAccountEmail;

    /**
     * Millis at which updateValues last finished; 0 means it has never finished, so the hourly
     * throttle does not apply.
     */
    private long lastUpdateTime;

    final SettingsStore config;
    final UserIdStore store;

    /**
     * Starts every lookup at once so the getters may find results ready. The push token check runs
     * only when a sender id is configured, while the account fetch always runs.
     */
    private UserInfoCollector(Context context) {

        this.context = context;
        store = new UserIdStore(context);
        config = SettingsStore.getInstance(context);
        systemInfo = new SystemInformation(context);

        this.userIdFuture = store.requestUserId();
        this.advertisingIdFuture = BackgroundExecutor.submit(new AdvertisingIdCallable(this));
        this.androidIdFuture = BackgroundExecutor.submit(new AndroidIdCallable(this));
        this.imeiFuture = BackgroundExecutor.submit(new ImeiRetriever(this));

        if (config.getSenderId() != null) {
            BackgroundExecutor.execute(new PushTokenCheckTask(this));
        }
        BackgroundExecutor.execute(new PlatformEmailFetchTask(this));
    }

    /**
     * Keeps the application context rather than the one passed in. Once the instance exists, later
     * calls return it and ignore their argument.
     */
    public static synchronized UserInfoCollector getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoCollector(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes the token to UserIdStore before caching it, so getPushToken returns it from then on.
     */
    static void onPushTokenRecovered(UserInfoCollector self, String pushToken) {
        KLog.d(self, "KIWI_SDK", "PushToken recovered from FCMRegistrationIdManager.");
        self.store.setString(UserIdStore.PreferenceKey.PUSH_TOKEN, pushToken);
        self.pushToken = pushToken;
        KLog.d(self, "KIWI_SDK", "PushToken recovered: {0}.", pushToken);
    }

    /**
     * Returns null when Play services is unavailable or the lookup throws, and only a non-null id
     * is stored. getAdvertisingIdInfo blocks and throws if called on the main thread, which the
     * catch turns into a null result.
     */
    final String fetchAdvertisingId() {
        String fetchedAdvertisingId = null;
        boolean isGooglePlayAvailable = new SystemInformation(context).isGooglePlayServicesAvailable();

        if (isGooglePlayAvailable) {

            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                fetchedAdvertisingId = info.getId();
                if (fetchedAdvertisingId != null) {
                    store.setString(UserIdStore.PreferenceKey.ADVERTISING_ID, fetchedAdvertisingId);
                }
            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "FAILED to fetch advertisingId. message={0}", e.getMessage(), e);
            }
        }
        return fetchedAdvertisingId;
    }

    /**
     * A null ANDROID_ID, or one equal to the fixed string below, counts as missing: it returns
     * null and the store is not touched. Any other id is stored and returned.
     */
    final String fetchAndroidId() {
        String fetchedAndroidId = null;
        try {
            fetchedAndroidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (!(fetchedAndroidId == null) && !fetchedAndroidId.equals("9774d56d682e549c")) {
                store.setString(UserIdStore.PreferenceKey.ANDROID_ID, fetchedAndroidId);
            } else {
                fetchedAndroidId = null;
            }

        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "FAILED to fetch androidId. message={0}", e.getMessage(), e);
        }
        return fetchedAndroidId;
    }

    /**
     * Returns null when the setting disables IMEI, READ_PHONE_STATE is not granted, the id is null
     * or all zeros, or the lookup throws. When disabled, it also calls remove2 and removeLast on
     * the IMEI key.
     */
    final String fetchImei() {
        UserIdStore.PreferenceKey preferenceKey = UserIdStore.PreferenceKey.IMEI;
        String fetchedImei = null;

        if (!this.config.isImeiDisabled()) {

            if (systemInfo.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                try {
                    String tempImei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                    // Avoiding WrongImei values like "0000000000000"
                    if (tempImei != null && !tempImei.replace("0", "").isEmpty()) {
                        // 000000000000000 becomes empty once the zeros are stripped and is
                        // rejected, while 350000000000001 keeps non-zero digits and is stored.
                        fetchedImei = tempImei;
                        store.setString(preferenceKey, fetchedImei);
                    }

                } catch (Exception e){
                    KLog.e(this, "KIWI_SDK", "FAILED to fetch imei. message={0}", e.getMessage(), e);
                }
            } else {
                KLog.w(this, "KIWI_SDK", "Imei information could not be recovered. Check the permission {} in your AndroidManifest.", Manifest.permission.READ_PHONE_STATE);
            }

        } else {
            KLog.d(this, "KIWI_SDK", "Imei information not recovered because {} permission is disabled for Kiwi.", Manifest.permission.READ_PHONE_STATE);
            this.store.remove2(preferenceKey);
            this.store.removeLast(preferenceKey);
        }

        return fetchedImei;
    }

    /**
     * Starts registration, but the listener ignores both outcomes, so pushToken is not changed
     * here. It needs the c2dm RECEIVE permission and a configured sender id.
     */
    final void fetchPushToken() {
        if (systemInfo.checkPermission("com.google.android.c2dm.permission.RECEIVE")) {
            try {
                String senderId = this.config.getSenderId();
                if (senderId == null) {
                    KLog.w(this, "KIWI_SDK", "The GCM ApplicationSenderId is not configured. It will not be possible recover the push token.");
                } else {
                    PushTokenRegistrar.register(context, senderId, new PushTokenRegistrarListener() {
                        @Override
                        public void onSuccess(String pushToken) {
                            // sem fazer nada
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // sem fazer nada
                        }
                    });
                }
            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "FAILED to fetch pushToken. message={0}", e.getMessage(), e);
            }
        } else {
            KLog.w(this, "KIWI_SDK", "Push Token information could not be recovered. Check the permission {} in your AndroidManifest.", "com.google.android.c2dm.permission.RECEIVE");
        }
    }

    /**
     * If the last update finished 3,000,000 ms ago (50 minutes), the call is skipped. At 3,600,000
     * ms or more it runs again.
     */
    public void updateValues() {

        boolean calledForTheSameHour = (lastUpdateTime != 0 && (System.currentTimeMillis() - lastUpdateTime < TimeUnit.HOURS.toMillis(1)));

        if (calledForTheSameHour) {
            KLog.d(this, "KIWI_SDK", "Values will not be updated, because they were updated less than one hour.");
        } else {

            KLog.d(this, "KIWI_SDK", "Updating values...");

            // recovering properties values
            this.advertisingId = this.fetchAdvertisingId();
            this.androidId = this.fetchAndroidId();
            this.imei = this.fetchImei();
            this.fetchPushToken();
            this.fetchPlatformAccountEmails();


            // recovering stored userInfo
            KLog.d(this, "KIWI_SDK", "Updating userInfo locally.");

            // Loads the stored UserInfo, overwrites every identifier field and saves it back.
            // getUserId can block on userIdFuture, and pushToken is whatever onPushTokenRecovered
            // last cached, possibly null.
            ProfileStorage profileStorage = ProfileStorage.getInstance(context);
            UserInfo userInfo = profileStorage.getUserInfo();

            // updating userInfo
            userInfo.setUserId(this.getUserId());
            userInfo.setAdvertisingId(this.advertisingId);
            userInfo.setAndroidId(this.androidId);
            userInfo.setImei(this.imei);
            userInfo.setPushToken(this.pushToken);
            userInfo.setPlatformAccountEmail(this.platformAccountEmail);

            profileStorage.saveUserInfo(userInfo);

            KLog.d(this, "KIWI_SDK", "UserInfo updated.");

            // Set only after the save, so if any earlier step throws, the throttle stays off and
            // the next call tries again.
            this.lastUpdateTime = System.currentTimeMillis();

            KLog.d(this, "KIWI_SDK", "Update finished.");
        }
    }

    /**
     * Blocks on userIdFuture the first time. On interruption or failure it logs and leaves userId
     * null, so a later call waits on the same Future again.
     */
    public String getUserId() {
        if (this.userId == null) {
            try {
                this.userId = this.userIdFuture.get();
            } catch (InterruptedException e) {
                KLog.e(this, "KIWI_SDK", "Interrupted while recovering userId. Error: {}", e.getMessage(), e);
            } catch (ExecutionException e) {
                KLog.e(this, "KIWI_SDK", "Error while recovering userId. Error: {}", e.getMessage(), e);
            }
        }
        return this.userId;
    }

    /**
     * Recreates the Future only if it is null, otherwise it reuses the constructor's. Any failure
     * is logged and null is returned. A finished Future that produced null is read again on each
     * call rather than recomputed.
     */
    public String getAdvertisingId() {
        if (this.advertisingId == null) {
            try {
                if (this.advertisingIdFuture == null) {
                    this.advertisingIdFuture = BackgroundExecutor.submit(new AdvertisingIdCallable(this));
                }
                this.advertisingId = this.advertisingIdFuture.get();
            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "FAILED to get advertising info from GMS. message={0}", e.getMessage(), e);
            }
        }

        return this.advertisingId;
    }

    /**
     * Follows the same lazy pattern as getAdvertisingId, backed by fetchAndroidId's result.
     */
    public String getAndroidId() {
        if (this.androidId == null) {
            try {

                if (this.androidIdFuture == null) {
                    this.androidIdFuture = BackgroundExecutor.submit(new AndroidIdCallable(this));
                }
                this.androidId = this.androidIdFuture.get();
            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "FAILED to get ANDROID_ID! message={0}", e.getMessage(), e);
            }
        }
        return this.androidId;
    }

    /**
     * Follows the same lazy pattern as getAdvertisingId. The result is null whenever fetchImei's
     * checks reject the value.
     */
    public String getImei() {
        if (this.imei == null) {
            try {
                if (this.imeiFuture == null) {
                    this.imeiFuture = BackgroundExecutor.submit(new ImeiRetriever(this));
                }
                this.imei = this.imeiFuture.get();
            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "FAILED to get device imei. message={0}", e.getMessage(), e);
            }
        }
        return this.imei;
    }

    /**
     * Returns null until onPushTokenRecovered has run.
     */
    public String getPushToken() {
        return this.pushToken;
    }

    /**
     * Collects the names of accounts of type com.google into a JSON array string, then stores and
     * caches it; with no such accounts the array is empty. When the setting disables accounts,
     * both stored entries and the cached value are cleared. Without GET_ACCOUNTS nothing changes.
     */
    public void fetchPlatformAccountEmails() {
        UserIdStore.PreferenceKey preferenceKey = UserIdStore.PreferenceKey.PLATFORM_ACCOUNT_EMAILS;

        if (!this.config.isAccountsDisabled()) {
            if (systemInfo.checkPermission(Manifest.permission.GET_ACCOUNTS)) {
                try {
                    ArrayList<String> accounts = new ArrayList<String>();
                    for (Account account : AccountManager.get(this.context).getAccounts()) {
                        if (account.type.equals("com.google")) {
                            accounts.add(account.name);
                        }
                    }

                    String accountsString = JsonUtils.writeValueAsString(accounts);
                    KLog.i(this, "KIWI_SDK", "Retrieve users platform accounts successfully: {0}", accountsString);
                    this.store.setString(preferenceKey, accountsString);
                    this.platformAccountEmail = accountsString;

                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK", "Error while trying to retrieve platform account email. Error: {0}", e.getMessage(), e);
                }
            } else {
                KLog.w(this, "KIWI_SDK", "Missing GET ACCOUNTS PERMISSION. Will not fetch platform account email.");
            }

        } else {
            KLog.d(this, "KIWI_SDK", "Will not fetch platform account email because {} permission is disabled for Kiwi.", Manifest.permission.GET_ACCOUNTS);
            this.store.remove2(preferenceKey);
            this.store.removeLast(preferenceKey);
            this.platformAccountEmail = null;
        }
    }

    /**
     * Null until fetchPlatformAccountEmails succeeds, and null again after it runs with accounts
     * disabled.
     */
    public String getPlatformAccountEmail() {
        return this.platformAccountEmail;
    }

}
