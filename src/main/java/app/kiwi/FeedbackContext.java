/*
 * Bundles what storing and sending a feedback needs, built fresh for each use. It holds a new
 * FeedbackStore, an adapter over AppInfo for the device and app fields, an adapter over
 * SubscriptionManager for subscription state, and the ProfileStorage instance. The nested adapters
 * only forward calls, so each value is read from AppInfo or SubscriptionManager when its getter is
 * called, not at construction.
 */
package app.kiwi;

import android.content.Context;

/**
 * What a stored feedback is sent with: the feedback store, the device and app it came from, and
 * the user's subscriptions.
 */
public class FeedbackContext {

    final Context context;
    final FeedbackStore store;
    final DeviceInfo systemInfo;
    final UserState userState;
    final ProfileStorage subscriptionSource;

    public FeedbackContext(Context context) {
        this.context = context;
        this.store = new FeedbackStore(context);
        this.systemInfo = new DeviceInfo(AppInfo.getInstance(context));
        this.userState = new UserState(SubscriptionManager.getInstance(context));
        this.subscriptionSource = ProfileStorage.getInstance(context);
    }

    static class DeviceInfo {
        private final AppInfo appInfo;

        DeviceInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        Long getScenarioId() {
            return appInfo.getScenarioId();
        }

        String getSystemVersion() {
            return appInfo.getOsVersion();
        }

        String getAppVersion() {
            return appInfo.getAppVersion();
        }

        String getSdkVersion() {
            return appInfo.getSdkVersion();
        }

        String getDeviceModel() {
            return appInfo.getModel();
        }

        String getDeviceManufacturer() {
            return appInfo.getManufacturer();
        }

        String getDeviceCountry() {
            return appInfo.getCountry();
        }

        String getDeviceLanguage() {
            return appInfo.getLanguage();
        }

        /**
         * Forwards AppInfo's external id, which AppInfoLoader fills with the line number only when
         * READ_PHONE_STATE is granted; it can be null.
         */
        String getDeviceMsisdn() {
            return appInfo.getExternalId();
        }

        /**
         * Forwards AppInfo's external key, which AppInfoLoader fills with the network operator
         * code, or null when that code is empty.
         */
        String getDeviceCarrier() {
            return appInfo.getExternalKey();
        }
    }

    static class UserState {
        private final SubscriptionManager subscriptions;

        UserState(SubscriptionManager subscriptions) {
            this.subscriptions = subscriptions;
        }

        boolean isSubscribed() {
            // Asks SubscriptionManager on every call, so the answer follows the current
            // subscription state.
            return subscriptions.hasActiveSubscription();
        }
    }
}
