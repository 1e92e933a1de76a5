/*
 * Holds the fields of an account operation request as a mutable bean. Each with* method sets one
 * field and returns the same object, so calls can be chained. The plain getters and setters read
 * or replace any field, including the creation timestamp. Fields left unset stay null.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Date;
import java.util.Map;

/**
 * Model representing an account operation request
 */
@KeepGettersSetters
public class AccountRequest {

	private String userId;
	private String appInstallId;
	private Boolean skipCredentialStatusValidation;
	private Integer authenticationPlatformId;
	private Map<String, String> credentials;

	/**
	 * Set once when the object is constructed, as milliseconds since the epoch from the device
	 * clock. It records build time rather than send time unless setRequesterLocalTime replaces it.
	 */
	private Long requesterLocalTime = new Date().getTime();

	/**
	 * @param authenticationPlatformId the authentication platform id
	 */
	public AccountRequest withAuthenticationPlatformId(final Integer authenticationPlatformId) {
		// Returning this lets one expression build a request, e.g. new
		// AccountRequest().withUserId(u).withAppInstallId(a) yields a single object with both
		// fields set.
		this.authenticationPlatformId = authenticationPlatformId;
		return this;
	}

	/**
	 * @param credentials the authentication credentials to be used
	 */
	public AccountRequest withCredentials(final Map<String, String> credentials) {
		// The map is kept by reference, so later changes the caller makes to it show up in this
		// request.
		this.credentials = credentials;
		return this;
	}

	/**
	 * @param appInstall the app install id
	 */
	public AccountRequest withAppInstallId(final String appInstall) {
		this.appInstallId = appInstall;
		return this;
	}

	/**
	 * @param skipCredentialStatusValidation if the credential status validation should be skipped
	 */
	public AccountRequest withSkipCredentialStatusValidation(final Boolean skipCredentialStatusValidation) {
		this.skipCredentialStatusValidation = skipCredentialStatusValidation;
		return this;
	}

	/**
	 * @param userId the user id
	 */
	public AccountRequest withUserId(final String userId) {
		this.userId = userId;
		return this;
	}

	public String getAppInstallId() {
		return appInstallId;
	}

	public Integer getAuthenticationPlatformId() {
		return authenticationPlatformId;
	}

	public Map<String, String> getCredentials() {
		return credentials;
	}

	public Long getRequesterLocalTime() {
		return requesterLocalTime;
	}

	public Boolean getSkipCredentialStatusValidation() {
		return skipCredentialStatusValidation;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppInstallId(String appInstallId) {
		this.appInstallId = appInstallId;
	}

	public void setAuthenticationPlatformId(Integer authenticationPlatformId) {
		this.authenticationPlatformId = authenticationPlatformId;
	}

	public void setCredentials(Map<String, String> credentials) {
		this.credentials = credentials;
	}

	public void setRequesterLocalTime(Long requesterLocalTime) {
		this.requesterLocalTime = requesterLocalTime;
	}

	public void setSkipCredentialStatusValidation(Boolean skipCredentialStatusValidation) {
		this.skipCredentialStatusValidation = skipCredentialStatusValidation;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
