/*
 * Mutable account summary holding an account UUID, an identifier string, sign-up dates keyed by a
 * Long, and a Long timestamp, with equals, hashCode and toString over all four fields. Fields are
 * read directly rather than through getters, and setters store the given references unchanged.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

@Keep
@KeepClassMemberNames
public class AccountInfo {

	private UUID accountUUID;
	private String identityPoolIdentifier;
	/**
	 * The caller's map is kept by reference; both the map and its Date values are mutable, so
	 * changing them after storing alters equals and hashCode.
	 */
	private Map<Long, Date> signUpDatesByPlatform;
	/**
	 * Boxed Long, so an absent value is null and compares equal only to another null.
	 */
	private Long accountContextLastUpdatedAt;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// getClass check: subclass instances never compare equal, and null is rejected.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final AccountInfo that = (AccountInfo) o;

		if (accountUUID != null ? !accountUUID.equals(that.accountUUID) : that.accountUUID != null) {
			return false;
		}
		if (identityPoolIdentifier != null ? !identityPoolIdentifier.equals(that.identityPoolIdentifier) : that.identityPoolIdentifier != null) {
			return false;
		}
		// Map.equals compares entry sets, so two maps with the same keys and equal Date values
		// match whatever their implementation or insertion order.
		if (signUpDatesByPlatform != null ? !signUpDatesByPlatform.equals(that.signUpDatesByPlatform) : that.signUpDatesByPlatform != null) {
			return false;
		}
		return !(accountContextLastUpdatedAt != null ? !accountContextLastUpdatedAt.equals(that.accountContextLastUpdatedAt) : that.accountContextLastUpdatedAt != null);

	}

	public Long getAccountContextLastUpdatedAt() {
		return accountContextLastUpdatedAt;
	}

	public UUID getAccountUUID() {
		return accountUUID;
	}

	public String getIdentityPoolIdentifier() {
		return identityPoolIdentifier;
	}

	public Map<Long, Date> getSignUpDatesByPlatform() {
		return signUpDatesByPlatform;
	}

	@Override
	public int hashCode() {
		// Combines the same four fields in the same order as equals with multiplier 31, with nulls
		// counting as 0.
		int result = (accountUUID != null ? accountUUID.hashCode() : 0);
		result = 31 * result + (identityPoolIdentifier != null ? identityPoolIdentifier.hashCode() : 0);
		result = 31 * result + (signUpDatesByPlatform != null ? signUpDatesByPlatform.hashCode() : 0);
		result = 31 * result + (accountContextLastUpdatedAt != null ? accountContextLastUpdatedAt.hashCode() : 0);
		return result;
	}

	public void setAccountContextLastUpdatedAt(Long accountContextLastUpdatedAt) {
		this.accountContextLastUpdatedAt = accountContextLastUpdatedAt;
	}

	public void setAccountUUID(UUID accountUUID) {
		this.accountUUID = accountUUID;
	}

	public void setIdentityPoolIdentifier(final String identityPoolIdentifier) {
		this.identityPoolIdentifier = identityPoolIdentifier;
	}

	public void setSignUpDatesByPlatform(Map<Long, Date> signUpDatesByPlatform) {
		this.signUpDatesByPlatform = signUpDatesByPlatform;
	}

	@Override
	public String toString() {
		return "AccountInfo{" +
				"accountUUID=" + accountUUID +
				", identityPoolIdentifier='" + identityPoolIdentifier + '\'' +
				", signUpDatesByPlatform=" + signUpDatesByPlatform +
				", accountContextLastUpdatedAt=" + accountContextLastUpdatedAt +
				'}';
	}
}
