/*
 * Mutable holder that pairs a platform and a credential status with a key string, with value-style
 * equals, hashCode and toString over all three fields.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class AccountCredentialInfo {

	private AuthenticationPlatform authenticationPlatform;
	private AccountCredentialStatus status;
	private String key;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// The getClass comparison means a subclass instance never equals an instance of this
		// class; null is rejected before the cast.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final AccountCredentialInfo that = (AccountCredentialInfo) o;

		// Both enum-like fields are compared by reference; AccountCredentialStatus is an enum, so
		// each of its constants is a single instance.
		if (authenticationPlatform != that.authenticationPlatform) {
			return false;
		}
		if (status != that.status) {
			return false;
		}

		// The key uses null-tolerant String.equals: both null matches, only one null does not.
		return !(key != null ? !key.equals(that.key) : that.key != null);
	}

	public AuthenticationPlatform getAuthenticationPlatform() {
		return authenticationPlatform;
	}

	public String getKey() {
		return key;
	}

	public AccountCredentialStatus getStatus() {
		return status;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, with null counting as 0, so instances stay
		// usable in the Set that AccountProfile holds.
		int result = (authenticationPlatform != null ? authenticationPlatform.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		result = 31 * result + (key != null ? key.hashCode() : 0);
		return result;
	}

	public void setAuthenticationPlatform(AuthenticationPlatform authenticationPlatform) {
		this.authenticationPlatform = authenticationPlatform;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setStatus(AccountCredentialStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "AccountCredentialInfo{" +
				"authenticationPlatform=" + authenticationPlatform +
				", status=" + status +
				", key='" + key + '\'' +
				'}';
	}
}
