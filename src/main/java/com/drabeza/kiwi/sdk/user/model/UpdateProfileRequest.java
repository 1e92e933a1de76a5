/*
 * Carries a user's profile update: user and scenario ids, push token, account and phone
 * identifiers, device ids, device make and system, app install and version data, locale, time zone
 * and carrier. Every field is a nullable String or Long, set and read through plain accessors, so
 * an unset value stays null. Unlike the settings update requests, it does not stamp
 * requesterLocalTime itself, and it is neither Serializable nor given a toString.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Fields are protected rather than private, so subclasses and classes in this package can set them
 * without going through the setters.
 */
@Keep
@KeepClassMemberNames
public class UpdateProfileRequest {

    protected String userId;

    /**
     * A boxed Long, so a missing scenario id is null rather than zero.
     */
    protected Long scenarioId;

    /**
     * Like the rest, these identifiers are plain fields with no validation or formatting applied
     * here.
     */
    protected String pushToken;
    protected String platformAccountEmail;
    protected String msisdn;
    protected String imei;

    /**
     * Device-level ids are separate fields, so either one can be null on its own.
     */
    protected String androidId;
    protected String advertisingId;

    protected String deviceManufacturer;
    protected String deviceModel;

    protected String deviceSystemName;
    protected String deviceSystemVersion;

    /**
     * Not filled automatically; unless setRequesterLocalTime is called, it stays null.
     */
    protected Long requesterLocalTime;

    protected String appInstallId;

    protected Long appInstalledAt;

    protected String appSdkVersion;
    protected String appVersion;

    /**
     * Locale and time zone are free-form Strings, and no format is enforced here.
     */
    protected String deviceLanguage;
    protected String deviceCountry;
    protected String deviceTimezone;

    /**
     * No equals or hashCode is defined, so two requests with identical values compare unequal.
     */
    protected String carrier;

    /**
     * Getters return the stored field directly, so they return null for anything not set.
     */
    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public Long getAppInstalledAt() {
        return appInstalledAt;
    }

    public String getAppSdkVersion() {
        return appSdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDeviceCountry() {
        return deviceCountry;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceSystemName() {
        return deviceSystemName;
    }

    public String getDeviceSystemVersion() {
        return deviceSystemVersion;
    }

    public String getDeviceTimezone() {
        return deviceTimezone;
    }

    public String getImei() {
        return imei;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getPlatformAccountEmail() {
        return platformAccountEmail;
    }

    public String getPushToken() {
        return pushToken;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public Long getScenarioId() {
        return scenarioId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters assign the argument as given, with no checks, so an empty string or null passes
     * through unchanged.
     */
    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }

    public void setAppInstalledAt(Long appInstalledAt) {
        this.appInstalledAt = appInstalledAt;
    }

    public void setAppSdkVersion(String appSdkVersion) {
        this.appSdkVersion = appSdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDeviceCountry(String deviceCountry) {
        this.deviceCountry = deviceCountry;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSystemName(String deviceSystemName) {
        this.deviceSystemName = deviceSystemName;
    }

    public void setDeviceSystemVersion(String deviceSystemVersion) {
        this.deviceSystemVersion = deviceSystemVersion;
    }

    public void setDeviceTimezone(String deviceTimezone) {
        this.deviceTimezone = deviceTimezone;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPlatformAccountEmail(String platformAccountEmail) {
        this.platformAccountEmail = platformAccountEmail;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
