/*
 * Carries one feedback submission as a serializable, mutable bean: device and app details, user
 * and subscription identifiers, the ratings and comment, and a request timestamp. Every field is a
 * boxed type, so a value that is never set stays null rather than defaulting to zero or false.
 * Each field has a getter and a setter. Every field except requesterLocalTime also has a
 * with-method that sets it and returns this instance, so a request can be built in one chained
 * expression.
 */
package app.kiwi;

import util.TimeSource;

import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepClassMemberNames
@KeepGettersSetters
public class FeedbackRequest implements Serializable {

	/**
	 * Stays null until setFeedbackTime or withFeedbackTime is called; unlike requesterLocalTime,
	 * it gets no value at construction.
	 */
	private Long feedbackTime;
	private String appInstallId; 
	private String pushToken;
	
	private String currentAppVersion;
	private String currentSdkVersion;
	
	private String systemVersion;
	private String deviceManufacturer;
	private String deviceLanguage;
	private String deviceCountry;
	private String deviceCarrier;
	private String deviceModel;
	/**
	 * Boxed, so it can be true, false, or null when unset; its accessors keep the field's "is"
	 * prefix, as getIsSubscribed and setIsSubscribed.
	 */
	private Boolean isSubscribed;
	private String deviceMsisdn;
	private String externalProductIds;
	private String userId;
	private String email;
	private Long scenarioId;
	
	/**
	 * needResponse, like and recommend are boxed as well: null means never set, and any set value
	 * is stored exactly as passed, with no range checks in this class.
	 */
	private Boolean needResponse;
	private Integer like;
	private Integer recommend;
	private String comment;
	private String extraInfo;
	
	/**
	 * Stamped from TimeSource.now() when the object is constructed, so it holds a value even if
	 * the caller never touches it, and each new instance takes its own reading.
	 */
	private Long requesterLocalTime = TimeSource.now();

	public String getAppInstallId() {
		return appInstallId;
	}

	public String getComment() {
		return comment;
	}

	public String getCurrentAppVersion() {
		return currentAppVersion;
	}

	public String getCurrentSdkVersion() {
		return currentSdkVersion;
	}

	public String getDeviceCarrier() {
		return deviceCarrier;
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

	public String getEmail() {
		return email;
	}

	public String getExternalProductIds() {
		return externalProductIds;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public Long getFeedbackTime() {
		return feedbackTime;
	}

	/**
	 * Returns the boxed value, so callers that unbox it must handle null first.
	 */
	public Boolean getIsSubscribed() {
		return isSubscribed;
	}

	public Integer getLike() {
		return like;
	}

	public Boolean getNeedResponse() {
		return needResponse;
	}
	
	public String getPushToken() {
		return pushToken;
	}

	public Integer getRecommend() {
		return recommend;
	}

	/**
	 * Returns the construction-time stamp unless setRequesterLocalTime has replaced it.
	 */
	public Long getRequesterLocalTime() {
		return requesterLocalTime;
	}

	public Long getScenarioId() {
		return scenarioId;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCurrentAppVersion(String currentAppVersion) {
		this.currentAppVersion = currentAppVersion;
	}

	public void setCurrentSdkVersion(String currentSdkVersion) {
		this.currentSdkVersion = currentSdkVersion;
	}

	public void setDeviceCarrier(String deviceCarrier) {
		this.deviceCarrier = deviceCarrier;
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

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExternalProductIds(String externalProductIds) {
		this.externalProductIds = externalProductIds;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setFeedbackTime(Long feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public void setIsSubscribed(Boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public void setLike(Integer like) {
		this.like = like;
	}

	public void setNeedResponse(Boolean needResponse) {
		this.needResponse = needResponse;
	}
	
	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
	
	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}

	/**
	 * The only way to override the construction-time stamp, since this field has no with-method;
	 * passing null clears it.
	 */
	public void setRequesterLocalTime(Long requesterLocalTime) {
		this.requesterLocalTime = requesterLocalTime;
	}

	public void setScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * Each with-method below assigns its field exactly as the matching setter does and then
	 * returns this same object, not a copy. A chain such as new
	 * FeedbackRequest().withUserId(u).withLike(l) therefore mutates one instance.
	 */
	public FeedbackRequest withAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
		return this;
	}
	
	public FeedbackRequest withComment(String comment) {
		this.comment = comment;
		return this;
	}
	
	public FeedbackRequest withCurrentAppVersion(String currentAppVersion) {
		this.currentAppVersion = currentAppVersion;
		return this;
	}
	
	public FeedbackRequest withCurrentSdkVersion(String currentSdkVersion) {
		this.currentSdkVersion = currentSdkVersion;
		return this;
	}
	
	public FeedbackRequest withDeviceCarrier(String deviceCarrier) {
		this.deviceCarrier = deviceCarrier;
		return this;
	}
	
	public FeedbackRequest withDeviceCountry(String deviceCountry) {
		this.deviceCountry = deviceCountry;
		return this;
	}
	
	public FeedbackRequest withDeviceLanguage(String deviceLanguage) {
		this.deviceLanguage = deviceLanguage;
		return this;
	}
	
	public FeedbackRequest withDeviceManufacturer(String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
		return this;
	}
	
	public FeedbackRequest withDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
		return this;
	}
	
	public FeedbackRequest withDeviceMsisdn(String deviceMsisdn) {
		this.deviceMsisdn = deviceMsisdn;
		return this;
	}
	
	public FeedbackRequest withEmail(String email) {
		this.email = email;
		return this;
	}
	
	public FeedbackRequest withExternalProductIds(String externalProductIds) {
		this.externalProductIds = externalProductIds;
		return this;
	}
	
	public FeedbackRequest withExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}
	
	/**
	 * Sets the same field as setFeedbackTime and leaves requesterLocalTime unchanged.
	 */
	public FeedbackRequest withFeedbackTime(Long feedbackTime) {
		this.feedbackTime = feedbackTime;
		return this;
	}
	
	public FeedbackRequest withIsSubscribed(Boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
		return this;
	}
	
	public FeedbackRequest withLike(Integer like) {
		this.like = like;
		return this;
	}
	
	public FeedbackRequest withNeedResponse(Boolean needResponse) {
		this.needResponse = needResponse;
		return this;
	}
	
	public FeedbackRequest withPushToken(String pushToken) {
		this.pushToken = pushToken;
		return this;
	}
	
	public FeedbackRequest withRecommend(Integer recommend) {
		this.recommend = recommend;
		return this;
	}
	
	public FeedbackRequest withScenarioId(Long scenarioId) {
		this.scenarioId = scenarioId;
		return this;
	}
	
	public FeedbackRequest withSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
		return this;
	}
	/**
	 * The order of with-calls does not matter, because each touches a single field; a later call
	 * for the same field overwrites the earlier value.
	 */
	public FeedbackRequest withUserId(String userId) {
		this.userId = userId;
		return this;
	}
	
}
