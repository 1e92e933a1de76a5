/*
 * Collects one piece of user feedback together with device, app and subscription details into a
 * serializable bean. The constructor stamps feedbackTime from TimeSource.now(); every other field
 * starts null and is filled either by chained with- methods, which assign one field and return
 * this, or by plain setters. Getters hand back the stored values as they are, and toString prints
 * every field for inspection.
 */
package app.kiwi;

import util.TimeSource;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class FeedbackRequest2 implements Serializable {
	
	/**
	 * Set at construction; it is the only field with no with- method, so only setFeedbackTime can
	 * replace it.
	 */
	private Long feedbackTime;

	/**
	 * Boxed types, so null means never set and stays distinct from 0.
	 */
	private Integer like;
	private Integer recommend;
	private String extraInfo;
	private String email;
	private String comment;
	
	/**
	 * Boxed Boolean: null until withNeedResponse or setNeedResponse is called, not false.
	 */
	private Boolean needResponse;
	
	/**
	 * Version and device fields are free-form strings; nothing here checks their format.
	 */
	private String systemVersion;
	private String appVersion;
	private String sdkVersion;
	private String deviceModel;
	private String deviceManufacturer;
	private String deviceCountry;
	private String deviceLanguage;
	private String deviceMsisdn;
	private String deviceCarrier;
	/**
	 * Named isSubscribed, so its bean getter is getIsSubscribed and bean tools see the property as
	 * isSubscribed rather than subscribed.
	 */
	private Boolean isSubscribed;
	/**
	 * Kept as one string, not a collection; any joining of several ids is up to the caller.
	 */
	private String externalProductIds;
	private Long scenarioId;

	/**
	 * A request built with no further calls carries only feedbackTime, e.g. new
	 * FeedbackRequest2().toString() shows null for every other field.
	 */
	public FeedbackRequest2() {
		this.feedbackTime = TimeSource.now();
	}
	
	/**
	 * Chaining example: new
	 * FeedbackRequest2().withLike(1).withComment(text).withNeedResponse(true) returns the same
	 * object after three assignments.
	 */
	public FeedbackRequest2 withLike(final Integer like) {
		this.like = like;
		return this;
	}
	public FeedbackRequest2 withRecommend(final Integer recommend) {
		this.recommend = recommend;
		return this;
	}
	public FeedbackRequest2 withExtraInfo(final String extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}
	public FeedbackRequest2 withSystemVersion(final String systemVersion) {
		this.systemVersion = systemVersion;
		return this;
	}
	public FeedbackRequest2 withAppVersion(final String appVersion) {
		this.appVersion = appVersion;
		return this;
	}
	public FeedbackRequest2 withSdkVersion(final String sdkVersion) {
		this.sdkVersion = sdkVersion;
		return this;
	}
	public FeedbackRequest2 withDeviceModel(final String deviceModel) {
		this.deviceModel = deviceModel;
		return this;
	}
	public FeedbackRequest2 withDeviceManufacturer(final String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
		return this;
	}
	public FeedbackRequest2 withDeviceCountry(final String deviceCountry) {
		this.deviceCountry = deviceCountry;
		return this;
	}
	public FeedbackRequest2 withDeviceLanguage(final String deviceLanguage) {
		this.deviceLanguage = deviceLanguage;
		return this;
	}
	public FeedbackRequest2 withDeviceMsisdn(final String deviceMsisdn) {
		this.deviceMsisdn = deviceMsisdn;
		return this;
	}
	public FeedbackRequest2 withDeviceCarrier(final String deviceCarrier) {
		this.deviceCarrier = deviceCarrier;
		return this;
	}
	public FeedbackRequest2 withIsSubscribed(final Boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
		return this;
	}
	public FeedbackRequest2 withExternalProductIds(final String externalProductIds) {
		this.externalProductIds = externalProductIds;
		return this;
	}
	public FeedbackRequest2 withEmail(final String email) {
		this.email = email;
		return this;
	}
	public FeedbackRequest2 withComment(final String comment) {
		this.comment = comment;
		return this;
	}
	public FeedbackRequest2 withNeedResponse(final Boolean needResponse) {
		this.needResponse = needResponse;
		return this;
	}
	/**
	 * Last of the chainable methods; each writes straight to its field with no checks, so passing
	 * null clears a value.
	 */
	public FeedbackRequest2 withScenarioId(final Long scenarioId) {
		this.scenarioId = scenarioId;
		return this;
	}

	/**
	 * Getters return the stored references directly, null for any field never set.
	 */
	public String getAppVersion() {
		return appVersion;
	}

	public String getComment() {
		return comment;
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

	public Boolean getIsSubscribed() {
		return isSubscribed;
	}

	public Integer getLike() {
		return like;
	}

	public Boolean getNeedResponse() {
		return needResponse;
	}

	public Integer getRecommend() {
		return recommend;
	}

	public Long getScenarioId() {
		return scenarioId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	/**
	 * Setters write the same fields as the with- methods but return nothing, giving JavaBean-style
	 * access.
	 */
	public void setAppVersion(final String appVersion) {
		this.appVersion = appVersion;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public void setDeviceCarrier(final String deviceCarrier) {
		this.deviceCarrier = deviceCarrier;
	}

	public void setDeviceCountry(final String deviceCountry) {
		this.deviceCountry = deviceCountry;
	}

	public void setDeviceLanguage(final String deviceLanguage) {
		this.deviceLanguage = deviceLanguage;
	}

	public void setDeviceManufacturer(final String deviceManufacturer) {
		this.deviceManufacturer = deviceManufacturer;
	}

	public void setDeviceModel(final String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceMsisdn(final String deviceMsisdn) {
		this.deviceMsisdn = deviceMsisdn;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setExternalProductIds(final String externalProductIds) {
		this.externalProductIds = externalProductIds;
	}

	public void setExtraInfo(final String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Overwrites the constructor's timestamp; passing null leaves the request without one.
	 */
	public void setFeedbackTime(final Long feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public void setIsSubscribed(final Boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public void setLike(final Integer like) {
		this.like = like;
	}

	public void setNeedResponse(final Boolean needResponse) {
		this.needResponse = needResponse;
	}

	public void setRecommend(final Integer recommend) {
		this.recommend = recommend;
	}

	public void setScenarioId(final Long scenarioId) {
		this.scenarioId = scenarioId;
	}

	public void setSdkVersion(final String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setSystemVersion(final String systemVersion) {
		this.systemVersion = systemVersion;
	}
	
	@Override
	public String toString() {
		// The label reads FeedbackTO rather than the class name; string fields appear in single
		// quotes, and a null one prints as 'null' inside them.
		final StringBuilder sb = new StringBuilder("FeedbackTO{");
		sb.append("like=").append(like);
		sb.append(", recommend=").append(recommend);
		sb.append(", email='").append(email).append('\'');
		sb.append(", comment='").append(comment).append('\'');
		sb.append(", extraInfo='").append(extraInfo).append('\'');
		sb.append(", needResponse=").append(needResponse);
		// scenarioId prints unquoted since it is a Long.
		sb.append(", scenarioId=").append(scenarioId);
		sb.append(", systemVersion='").append(systemVersion).append('\'');
		sb.append(", appVersion='").append(appVersion).append('\'');
		sb.append(", sdkVersion='").append(sdkVersion).append('\'');
		sb.append(", deviceModel='").append(deviceModel).append('\'');
		sb.append(", deviceManufacturer='").append(deviceManufacturer).append('\'');
		sb.append(", deviceCountry='").append(deviceCountry).append('\'');
		sb.append(", deviceLanguage='").append(deviceLanguage).append('\'');
		sb.append(", isSubscribed=").append(isSubscribed);
		// Contact values such as email and deviceMsisdn are included verbatim in the output.
		sb.append(", deviceMsisdn='").append(deviceMsisdn).append('\'');
		sb.append(", deviceCarrier='").append(deviceCarrier).append('\'');
		sb.append(", externalProductIds='").append(externalProductIds).append('\'');
		// The timestamp comes last as the raw Long value.
		sb.append(", feedbackTime=").append(feedbackTime);
		sb.append('}');
		return sb.toString();
	}
	
}
