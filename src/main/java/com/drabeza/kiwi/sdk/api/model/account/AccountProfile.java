/*
 * Aggregates an AccountInfo, sets of subscriptions and credential entries, a two-level string map
 * and the signed-in platform into one mutable profile. equals and hashCode descend into the nested
 * objects, so the result depends on AccountInfo, AccountCredentialInfo and Subscription defining
 * their own equality. Setters keep the given references without copying.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Map;
import java.util.Set;

@Keep
@KeepClassMemberNames
public class AccountProfile {

	/**
	 * These four fields lack private, so code in this package can assign them without going
	 * through the setters; platformSignedIn alone is private.
	 */
	AccountInfo accountInfo;
	Set<Subscription> subscriptions;
	Set<AccountCredentialInfo> credentialsInfo;
	/**
	 * The outer and inner maps are both compared with Map.equals, so equality requires the same
	 * keys and the same inner string pairs at every level.
	 */
	Map<String, Map<String, String>> context;
	private AuthenticationPlatform platformSignedIn;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final AccountProfile that = (AccountProfile) o;

		if (accountInfo != null ? !accountInfo.equals(that.accountInfo) : that.accountInfo != null) {
			return false;
		}
		// Set.equals checks size and containment, which relies on each element's hashCode; an
		// element mutated after insertion can make two equal-looking sets compare unequal.
		if (subscriptions != null ? !subscriptions.equals(that.subscriptions) : that.subscriptions != null) {
			return false;
		}
		if (credentialsInfo != null ? !credentialsInfo.equals(that.credentialsInfo) : that.credentialsInfo != null) {
			return false;
		}
		if (context != null ? !context.equals(that.context) : that.context != null) {
			return false;
		}
		// Platform compared by reference, as in AccountCredentialInfo.
		return platformSignedIn == that.platformSignedIn;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public Map<String, Map<String, String>> getContext() {
		return context;
	}

	public Set<AccountCredentialInfo> getCredentialsInfo() {
		return credentialsInfo;
	}

	public AuthenticationPlatform getPlatformSignedIn() {
		return platformSignedIn;
	}

	public Set<Subscription> getSubscriptions() {
		return subscriptions;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields as equals, with nulls counting as 0.
		int result = (accountInfo != null ? accountInfo.hashCode() : 0);
		result = 31 * result + (subscriptions != null ? subscriptions.hashCode() : 0);
		result = 31 * result + (credentialsInfo != null ? credentialsInfo.hashCode() : 0);
		result = 31 * result + (context != null ? context.hashCode() : 0);
		result = 31 * result + (platformSignedIn != null ? platformSignedIn.hashCode() : 0);
		return result;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public void setContext(Map<String, Map<String, String>> context) {
		this.context = context;
	}

	public void setCredentialsInfo(Set<AccountCredentialInfo> credentialsInfo) {
		this.credentialsInfo = credentialsInfo;
	}

	public void setPlatformSignedIn(AuthenticationPlatform platformSignedIn) {
		this.platformSignedIn = platformSignedIn;
	}

	public void setSubscriptions(Set<Subscription> subscriptions) {
		this.subscriptions = subscriptions;
	}

	@Override
	public String toString() {
		return "AccountProfile{" +
				"accountInfo=" + accountInfo +
				", subscriptions=" + subscriptions +
				", credentialsInfo=" + credentialsInfo +
				", context=" + context +
				", platformSignedIn=" + platformSignedIn +
				'}';
	}
}
