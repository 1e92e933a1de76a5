/*
 * Carries one upload unit: identifiers for the app install, the user and the device, device locale
 * and OS details, install attribution, the requester's local time and a list of Event2 records. It
 * is a plain bean whose fields are read and written only through matching getters and setters.
 * Nothing is validated or defaulted, so every field stays null until its setter is called, and a
 * setter can put null back.
 */
package com.drabeza.kiwi.sdk.event.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.List;

import app.kiwi.Event2;

@Keep
@KeepClassMemberNames
public class EventBundle implements Serializable {

    private String appInstallId;
    /**
     * Boxed Long rather than long, so an unset value stays null instead of 0 and a missing value
     * can be told apart from zero.
     */
    private Long appScenarioId;
    /**
     * Also boxed, so it can be null; nothing in this class fixes its unit or checks its range.
     */
    private Long appInstalledAt;
    private String appVersion;
    private String appSdkVersion;

    /**
     * Independent of the install and device identifiers; setting one of them does not touch the
     * others.
     */
    private String userId;

    /**
     * The device locale and OS fields are free-form strings; no format is checked or normalised
     * here.
     */
    private String deviceCountry;
    private String deviceLanguage;
    private String deviceModel;
    private String deviceManufacturer;
    private String deviceSystemName;
    private String deviceSystemVersion;
    private String deviceTimezone;

    private String androidId;

    /**
     * Each identifier below is a separate string. Any number of them may be null, and none is
     * derived from another inside this class.
     */
    private String ifa;
    private String ifv;
    private String odin1;
    private String openUdid;
    private String imei;
    private String advertisingId;

    /**
     * Held by reference: the setter stores the caller's MediaInfo object itself, so later changes
     * to that object show through this bundle.
     */
    private MediaInfo installMediaInfo;

    /**
     * Boxed for the same reason as appScenarioId: null means the value was never set.
     */
    private Long requesterLocalTime;

    /**
     * Stored as given, not copied, so the bundle and the caller share one list. A null or empty
     * list is accepted.
     */
    private List<Event2> events;

    /**
     * The getters return the stored values directly, with no defaults, so callers must handle null
     * for every field.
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

    public Long getAppScenarioId() {
        return appScenarioId;
    }

    public String getAppSdkVersion() {
        return appSdkVersion;
    }

    public String getAppVersion() {
        return appVersion;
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

    /**
     * Returns the same list instance that was passed to setEvents, so changes made through it
     * alter the bundle's contents.
     */
    public List<Event2> getEvents() {
        return events;
    }

    public String getIfa() {
        return ifa;
    }

    public String getIfv() {
        return ifv;
    }

    public String getImei() {
        return imei;
    }

    public MediaInfo getInstallMediaInfo() {
        return installMediaInfo;
    }

    public String getOdin1() {
        return odin1;
    }

    public String getOpenUdid() {
        return openUdid;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The setters overwrite the field with no checks, and calling one again simply replaces the
     * earlier value.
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

    public void setAppScenarioId(Long appScenarioId) {
        this.appScenarioId = appScenarioId;
    }

    public void setAppSdkVersion(String appSdkVersion) {
        this.appSdkVersion = appSdkVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    /**
     * Replaces the whole list reference; the events of any previously set list are not merged in.
     */
    public void setEvents(List<Event2> events) {
        this.events = events;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setIfv(String ifv) {
        this.ifv = ifv;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Keeps the caller's instance, as noted on the field, so it is not a snapshot.
     */
    public void setInstallMediaInfo(MediaInfo installMediaInfo) {
        this.installMediaInfo = installMediaInfo;
    }

    public void setOdin1(String odin1) {
        this.odin1 = odin1;
    }

    public void setOpenUdid(String openUdid) {
        this.openUdid = openUdid;
    }

    public void setRequesterLocalTime(Long requesterLocalTime) {
        this.requesterLocalTime = requesterLocalTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
