/*
 * Mutable request object that holds a subscription id, an app install id, a user id and the
 * requester's local time. The with-methods set a field and return this so calls can be chained,
 * and the plain getters and setters cover the same fields.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;

@KeepGettersSetters
public class SubscriptionRequest {

	private Long subscriptionId;
	private String appInstallId;
	private String userId;
	/**
	 * Defaults to the moment the object is created; only setRequesterLocalTime changes it, since
	 * there is no with-method for it.
	 */
	private Date requesterLocalTime = new Date();

	public SubscriptionRequest withSubscriptionId(Long subscriptionId) {
		this.subscriptionId = subscriptionId;
		return this;
	}

	public SubscriptionRequest withUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public SubscriptionRequest withAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
		return this;
	}
	
	public String getAppInstallId() {
		return appInstallId;
	}
	
	public Date getRequesterLocalTime() {
		return requesterLocalTime;
	}
	
	public Long getSubscriptionId() {
		return subscriptionId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}
	
	public void setRequesterLocalTime(Date requesterLocalTime) {
		this.requesterLocalTime = requesterLocalTime;
	}
	
	public void setSubscriptionId(Long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
