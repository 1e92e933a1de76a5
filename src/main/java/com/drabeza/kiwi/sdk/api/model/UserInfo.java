/*
 * Holds one snapshot of user, device and app attributes as plain mutable fields, each with a
 * getter and a setter, plus value-style equals, hashCode and toString. Every field may be null,
 * and equals and hashCode treat two nulls as a match. equals and hashCode walk the same nineteen
 * fields in the same order. deviceMsisdn is left out of both but is still printed by toString.
 * Nothing is copied or validated on the way in, so the instance shares whatever references callers
 * set.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Set;

@Keep
@KeepClassMemberNames
public class UserInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after field changes; changing the value
	 * makes Java serialization reject streams written earlier with InvalidClassException.
	 */
	private static final long serialVersionUID = 2549312506185234639L;

	/**
	 * First field in both equals and hashCode; it is compared with String.equals, so case and
	 * whitespace differences make two instances unequal.
	 */
	private String userId;

	private String appInstallId;
	/**
	 * Boxed Long, like appInstalledAt, so an unset value stays null and is compared and hashed as
	 * absent rather than as zero.
	 */
	private Long scenarioId;
	private String advertisingId;
	private String androidId;
	private String imei;
	private String pushToken;
	private String platformAccountEmail;

	private String deviceSystemName;
	private String deviceSystemVersion;
	private String deviceCountry;
	private String deviceLanguage;
	private String deviceTimezone;
	private String deviceManufacturer;
	private String deviceModel;
	/**
	 * Stored, and printed by toString, but excluded from equals and hashCode, so two instances
	 * that differ only here are equal; adding it to one of those methods needs the same change in
	 * the other to keep them consistent.
	 */
	private String deviceMsisdn;
	private Long appInstalledAt;
	private String appVersion;
	private String appSdkVersion;

	/**
	 * The caller's set is stored by reference, so adding or removing elements afterwards changes
	 * this object's equals and hashCode, which breaks lookups if the object already sits in a
	 * hash-based collection.
	 */
	private Set<String> tags;

	@Override
	public boolean equals(Object o) {
		// Same reference is equal without checking any field.
		if (this == o) {
			return true;
		}

		// instanceof, unlike the getClass checks in the account models, also accepts subclass
		// instances, and it returns false for null.
		if (!(o instanceof UserInfo)) {
			return false;
		}

		final UserInfo userInfo = (UserInfo) o;

		// Each check reads through the getter, so a subclass overriding a getter changes equality;
		// null on both sides passes, null on only one side fails.
		if (getUserId() != null ? !getUserId().equals(userInfo.getUserId()) : userInfo.getUserId() != null) {
			return false;
		}
		if (getAppInstallId() != null ? !getAppInstallId().equals(userInfo.getAppInstallId()) : userInfo.getAppInstallId() != null) {
			return false;
		}
		if (getScenarioId() != null ? !getScenarioId().equals(userInfo.getScenarioId()) : userInfo.getScenarioId() != null) {
			return false;
		}
		if (getAdvertisingId() != null ? !getAdvertisingId().equals(userInfo.getAdvertisingId()) : userInfo.getAdvertisingId() != null) {
			return false;
		}
		if (getAndroidId() != null ? !getAndroidId().equals(userInfo.getAndroidId()) : userInfo.getAndroidId() != null) {
			return false;
		}
		if (getImei() != null ? !getImei().equals(userInfo.getImei()) : userInfo.getImei() != null) {
			return false;
		}
		if (getPushToken() != null ? !getPushToken().equals(userInfo.getPushToken()) : userInfo.getPushToken() != null) {
			return false;
		}
		if (getPlatformAccountEmail() != null ? !getPlatformAccountEmail().equals(userInfo.getPlatformAccountEmail()) : userInfo.getPlatformAccountEmail() != null) {
			return false;
		}
		if (getDeviceSystemName() != null ? !getDeviceSystemName().equals(userInfo.getDeviceSystemName()) : userInfo.getDeviceSystemName() != null) {
			return false;
		}
		if (getDeviceSystemVersion() != null ? !getDeviceSystemVersion().equals(userInfo.getDeviceSystemVersion()) : userInfo.getDeviceSystemVersion() != null) {
			return false;
		}
		if (getDeviceCountry() != null ? !getDeviceCountry().equals(userInfo.getDeviceCountry()) : userInfo.getDeviceCountry() != null) {
			return false;
		}
		if (getDeviceLanguage() != null ? !getDeviceLanguage().equals(userInfo.getDeviceLanguage()) : userInfo.getDeviceLanguage() != null) {
			return false;
		}
		if (getDeviceTimezone() != null ? !getDeviceTimezone().equals(userInfo.getDeviceTimezone()) : userInfo.getDeviceTimezone() != null) {
			return false;
		}
		if (getDeviceManufacturer() != null ? !getDeviceManufacturer().equals(userInfo.getDeviceManufacturer()) : userInfo.getDeviceManufacturer() != null) {
			return false;
		}
		if (getDeviceModel() != null ? !getDeviceModel().equals(userInfo.getDeviceModel()) : userInfo.getDeviceModel() != null) {
			return false;
		}
		if (getAppInstalledAt() != null ? !getAppInstalledAt().equals(userInfo.getAppInstalledAt()) : userInfo.getAppInstalledAt() != null) {
			return false;
		}
		if (getAppVersion() != null ? !getAppVersion().equals(userInfo.getAppVersion()) : userInfo.getAppVersion() != null) {
			return false;
		}
		if (getAppSdkVersion() != null ? !getAppSdkVersion().equals(userInfo.getAppSdkVersion()) : userInfo.getAppSdkVersion() != null) {
			return false;
		}

		// Double negation: true exactly when both tag sets are null or Set.equals holds, which
		// compares elements regardless of iteration order.
		return !(getTags() != null ? !getTags().equals(userInfo.getTags()) : userInfo.getTags() != null);
	}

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

	public String getDeviceMsisdn() {
		return deviceMsisdn;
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

	public String getPlatformAccountEmail() {
		return platformAccountEmail;
	}

	public String getPushToken() {
		return pushToken;
	}

	public Long getScenarioId() {
		return scenarioId;
	}

	public Set<String> getTags() {
		return tags;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier hash over exactly the fields equals compares, with null counting
		// as 0. With only userId set, the result is userId.hashCode() times 31 to the 18th power,
		// wrapping silently on int overflow; with every field null it is 0.
		int result = getUserId() != null ? getUserId().hashCode() : 0;
		result = 31 * result + (getAppInstallId() != null ? getAppInstallId().hashCode() : 0);
		result = 31 * result + (getScenarioId() != null ? getScenarioId().hashCode() : 0);
		result = 31 * result + (getAdvertisingId() != null ? getAdvertisingId().hashCode() : 0);
		result = 31 * result + (getAndroidId() != null ? getAndroidId().hashCode() : 0);
		result = 31 * result + (getImei() != null ? getImei().hashCode() : 0);
		result = 31 * result + (getPushToken() != null ? getPushToken().hashCode() : 0);
		result = 31 * result + (getPlatformAccountEmail() != null ? getPlatformAccountEmail().hashCode() : 0);
		result = 31 * result + (getDeviceSystemName() != null ? getDeviceSystemName().hashCode() : 0);
		result = 31 * result + (getDeviceSystemVersion() != null ? getDeviceSystemVersion().hashCode() : 0);
		result = 31 * result + (getDeviceCountry() != null ? getDeviceCountry().hashCode() : 0);
		result = 31 * result + (getDeviceLanguage() != null ? getDeviceLanguage().hashCode() : 0);
		result = 31 * result + (getDeviceTimezone() != null ? getDeviceTimezone().hashCode() : 0);
		result = 31 * result + (getDeviceManufacturer() != null ? getDeviceManufacturer().hashCode() : 0);
		result = 31 * result + (getDeviceModel() != null ? getDeviceModel().hashCode() : 0);
		result = 31 * result + (getAppInstalledAt() != null ? getAppInstalledAt().hashCode() : 0);
		result = 31 * result + (getAppVersion() != null ? getAppVersion().hashCode() : 0);
		result = 31 * result + (getAppSdkVersion() != null ? getAppSdkVersion().hashCode() : 0);
		// Set.hashCode sums the element hashes, so tag order does not affect the result, matching
		// Set.equals.
		result = 31 * result + (getTags() != null ? getTags().hashCode() : 0);
		return result;
	}

	/**
	 * Setters store values as given, with no validation or copying, and may be called in any
	 * order.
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

	public void setDeviceMsisdn(String deviceMsisdn) {
		this.deviceMsisdn = deviceMsisdn;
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

	public void setPlatformAccountEmail(String platformAccountEmail) {
		this.platformAccountEmail = platformAccountEmail;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}

	public void setTags(Set<String> tags) {
		this.tags = tags;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Unlike equals, includes deviceMsisdn; String fields are wrapped in single quotes, nulls
		// print as null, and numbers and the tag set print bare.
		return "UserInfo{" +
				"userId='" + userId + '\'' +
				", appInstallId='" + appInstallId + '\'' +
				", scenarioId=" + scenarioId +
				", advertisingId='" + advertisingId + '\'' +
				", androidId='" + androidId + '\'' +
				", imei='" + imei + '\'' +
				", pushToken='" + pushToken + '\'' +
				", platformAccountEmail='" + platformAccountEmail + '\'' +
				", deviceSystemName='" + deviceSystemName + '\'' +
				", deviceSystemVersion='" + deviceSystemVersion + '\'' +
				", deviceCountry='" + deviceCountry + '\'' +
				", deviceLanguage='" + deviceLanguage + '\'' +
				", deviceTimezone='" + deviceTimezone + '\'' +
				", deviceManufacturer='" + deviceManufacturer + '\'' +
				", deviceModel='" + deviceModel + '\'' +
				", deviceMsisdn='" + deviceMsisdn + '\'' +
				", appInstalledAt=" + appInstalledAt +
				", appVersion='" + appVersion + '\'' +
				", appSdkVersion='" + appSdkVersion + '\'' +
				", tags=" + tags +
				'}';
	}
}
