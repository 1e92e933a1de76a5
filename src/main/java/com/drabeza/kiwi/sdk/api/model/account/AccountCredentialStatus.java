/*
 * Enum of credential states, each tied to a fixed integer code that Jackson writes and reads in
 * place of the constant name.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

@Keep
public enum AccountCredentialStatus {

	VALID(1),
	NOT_VERIFIED(2),
	EXPIRED(3);

	private final int code;

	AccountCredentialStatus(final int code) {
		this.code = code;
	}

	@JsonCreator
	public static AccountCredentialStatus findById(final Integer id) {
		if (id == null) {
			return null;
		}

		final int idIntValue = id;
		for (AccountCredentialStatus credentialStatus : AccountCredentialStatus.values()) {
			if (credentialStatus.code == idIntValue) {
				return credentialStatus;
			}
		}
		return null;
	}

	@JsonValue
	public int getId() {
		return code;
	}
}
