/*
 * Finds which device, app and identifier values differ from the stored ones and sends only those
 * to the profile-update endpoint. initialize must run first, because it sets every collaborator
 * that validate and postProfile read. validate compares each current value with its stored
 * counterpart through isChanged, gathers the changed ones in one UpdateProfileRequest and hands it
 * to a ProfileUpdateTask through HttpRequestExecutor. postProfile builds the HTTP POST for a given
 * request. Device and app values are compared with LocalPreferences, identifiers with UserIdStore.
 */
package app.kiwi;

import util.TimeSource;

import android.content.Context;

import com.drabeza.kiwi.sdk.user.model.UpdateProfileRequest;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;

/**
 * Sends the user's profile (device, app and identifier data) to the server
 * when any current value differs from the one stored locally.
 */
public class ProfileUpdater implements AuthHandler {

    /**
     * Context of the runtime
     */
    private Context context;

    /**
     * Provides the endpoint URLs
     */
    private SettingsStore urlProvider;

    ProfileStorage sessionTracker;

    /**
     * Stored device identifiers and installation state
     */
    private UserIdStore deviceIds;

    /**
     * Last profile values sent to the server
     */
    private LocalPreferences profileState;

    /**
     * Information about the running application and device
     */
    private AppInfo deviceInfo;

    /**
     * Information about the user's account on the device
     */
    private UserInfoCollector accountInfo;

    /**
     * Responsible for marshalling the request of this updater
     */
    private RequestBodyMarshaller<UpdateProfileRequest> bodyMarshaller;

    /**
     * True only when the current value is non-null and either nothing is stored or the stored
     * value differs by equals. For example, current "14" against a stored "13" or a stored null
     * gives true. A null current value gives false whatever is stored, so a value that disappears
     * is never sent.
     */
    private boolean isChanged(Object currentValue, Object storedValue) {
        if (currentValue == null || (storedValue != null && currentValue.equals(storedValue))) {
            return false;
        }
        return true;
    }

    /**
     * Builds a POST tagged send-profile to the URL the settings store gives for
     * USER_PROFILE_UPDATE. It marshals the request as JSON under the GZIP_IF_BETTER policy and
     * lets an UpdateProfileResponseHandler, given this updater and the request, read the response.
     * The Boolean result is unboxed.
     */
    static boolean postProfile(ProfileUpdater profileUpdater, UpdateProfileRequest updateProfileRequest) {
        Context context = profileUpdater.context;
        return RequestFactory.createRequest(context, "send-profile", new BasicUrlBuilder(profileUpdater.urlProvider.getUrl(ApiEndpoint.USER_PROFILE_UPDATE)).build()).withBody(updateProfileRequest, profileUpdater.bodyMarshaller, CompressPolicy.GZIP_IF_BETTER).doPost(new UpdateProfileResponseHandler(profileUpdater, updateProfileRequest)).booleanValue();
    }

    /**
     * Returns false on every path; its effect is queuing a profile update when something changed.
     * It reads fields set in initialize, so calling it before initialize throws a
     * NullPointerException.
     */
    @Override
    public boolean validate(Map<String, String> requestData) {
        boolean updated;
        // Without an installed user, nothing is compared and no request is built.
        if (!deviceIds.isInstalled()) {
            KLog.d(this, "KIWI_SDK", "User is not installed yet! The profile update will not be performed!");
            updated = false;
        } else {
            UpdateProfileRequest profileRequest = new UpdateProfileRequest();

            String systemName = deviceInfo.getPlatform();
            // This first comparison assigns updated on both branches, which gives it its starting
            // value; every later check only raises it to true. A check placed before this one
            // could not read updated until it is assigned, and any later check that sets it to
            // false would discard earlier changes.
            if (isChanged(systemName, profileState.readLastString(LocalPreferences.PreferenceKey.DEVICE_SYSTEM_NAME))) {
                profileRequest.setDeviceSystemName(systemName);
                updated = true;
            } else {
                updated = false;
            }
            String osVersion = deviceInfo.getOsVersion();
            if (isChanged(osVersion, profileState.readLastString(LocalPreferences.PreferenceKey.DEVICE_SYSTEM_VERSION))) {
                profileRequest.setDeviceSystemVersion(osVersion);
                updated = true;
            }

            String deviceCountry = deviceInfo.getCountry();
            if (isChanged(deviceCountry, profileState.readLastString(LocalPreferences.PreferenceKey.DEVICE_COUNTRY))) {
                profileRequest.setDeviceCountry(deviceCountry);
                updated = true;
            }

            String deviceLanguage = deviceInfo.getLanguage();
            if (isChanged(deviceLanguage, profileState.readLastString(LocalPreferences.PreferenceKey.DEVICE_LANGUAGE))) {
                profileRequest.setDeviceLanguage(deviceLanguage);
                updated = true;
            }

            String timezone = deviceInfo.getTimezoneOffsetHours();
            if (isChanged(timezone, profileState.readLastString(LocalPreferences.PreferenceKey.DEVICE_TIMEZONE))) {
                profileRequest.setDeviceTimezone(timezone);
                updated = true;
            }

            String deviceManufacturer = deviceInfo.getManufacturer();
            if (isChanged(deviceManufacturer, profileState.readLastString(LocalPreferences.PreferenceKey.DEVICE_MANUFACTURER))) {
                profileRequest.setDeviceManufacturer(deviceManufacturer);
                updated = true;
            }

            String deviceModel = deviceInfo.getModel();
            if (isChanged(deviceModel, profileState.readLastString(LocalPreferences.PreferenceKey.DEVICE_MODEL))) {
                profileRequest.setDeviceModel(deviceModel);
                updated = true;
            }

            // Installed-at and scenario id are boxed Longs compared with readLastLong values; a
            // null from AppInfo counts as unchanged.
            Long appInstalledAt = deviceInfo.getInstalledAt();
            if (isChanged(appInstalledAt, profileState.readLastLong(LocalPreferences.PreferenceKey.APP_INSTALLED_AT))) {
                profileRequest.setAppInstalledAt(appInstalledAt);
                updated = true;
            }

            String appVersion = deviceInfo.getAppVersion();
            if (isChanged(appVersion, profileState.readLastString(LocalPreferences.PreferenceKey.APP_VERSION))) {
                profileRequest.setAppVersion(appVersion);
                updated = true;
            }

            String sdkVersion = deviceInfo.getSdkVersion();
            if (isChanged(sdkVersion, profileState.readLastString(LocalPreferences.PreferenceKey.APP_SDK_VERSION))) {
                profileRequest.setAppSdkVersion(sdkVersion);
                updated = true;
            }

            Long scenarioId = deviceInfo.getScenarioId();
            if (isChanged(scenarioId, profileState.readLastLong(LocalPreferences.PreferenceKey.APP_SCENARIO_ID))) {
                profileRequest.setScenarioId(scenarioId);
                updated = true;
            }

            // Refreshes the collector so the identifier getters below return the refreshed values.
            accountInfo.updateValues();

            String androidId = accountInfo.getAndroidId();
            if (isChanged(androidId, deviceIds.getLastString(UserIdStore.PreferenceKey.ANDROID_ID))) {
                profileRequest.setAndroidId(androidId);
                updated = true;
            }

            String advertisingId = accountInfo.getAdvertisingId();
            if (isChanged(advertisingId, deviceIds.getLastString(UserIdStore.PreferenceKey.ADVERTISING_ID))) {
                profileRequest.setAdvertisingId(advertisingId);
                updated = true;
            }

            String imei = accountInfo.getImei();
            if (isChanged(imei, deviceIds.getLastString(UserIdStore.PreferenceKey.IMEI))) {
                profileRequest.setImei(imei);
                updated = true;
            }

            String pushToken = accountInfo.getPushToken();
            // A non-blank push token goes into the request even when unchanged, but only a change
            // sets updated. An unchanged token is therefore sent only when another value changed.
            // A blank or whitespace-only token such as " " is left out entirely.
            if (pushToken != null && !pushToken.trim().isEmpty()) {
                profileRequest.setPushToken(pushToken);
                if (isChanged(pushToken, deviceIds.getLastString(UserIdStore.PreferenceKey.PUSH_TOKEN))) {
                    updated = true;
                }
            }

            String platformAccountEmails = accountInfo.getPlatformAccountEmail();
            if (isChanged(platformAccountEmails, deviceIds.getLastString(UserIdStore.PreferenceKey.PLATFORM_ACCOUNT_EMAILS))) {
                profileRequest.setPlatformAccountEmail(platformAccountEmails);
                updated = true;
            }

            // Local time, user id and app install id are added only when at least one value
            // changed, and they are never compared themselves. The Boolean from postRequest is
            // unboxed and discarded, and no stored value is written in this method.
            if (updated) {
                profileRequest.setRequesterLocalTime(TimeSource.now());
                profileRequest.setUserId(accountInfo.getUserId());
                profileRequest.setAppInstallId(deviceInfo.getAppInstallId());
                HttpRequestExecutor.postRequest("send-profile", context, Boolean.FALSE, new ProfileUpdateTask(this, profileRequest)).booleanValue();
            }
        }
        return false;
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
        urlProvider = SettingsStore.getInstance(context);
        sessionTracker = ProfileStorage.getInstance(context);
        deviceIds = new UserIdStore(context);
        profileState = new LocalPreferences(context);
        deviceInfo = AppInfo.getInstance(context);
        accountInfo = UserInfoCollector.getInstance(context);
        bodyMarshaller = new JsonBodyMarshaller<>();
    }
}
