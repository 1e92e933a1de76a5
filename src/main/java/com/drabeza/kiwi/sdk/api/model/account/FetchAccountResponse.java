/*
 * Response object that carries a fetch-account status alongside the integration status kept by the
 * parent class.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class FetchAccountResponse extends AuthenticationIntegrationResponse {

	private FetchAccountStatus fetchAccountStatus;

	public FetchAccountResponse(FetchAccountStatus fetchAccountStatus, final AuthenticationIntegrationStatus authenticationIntegrationStatus) {
		super(authenticationIntegrationStatus);
		// The fetch status has no setter, so it is fixed at construction; it may be null, since
		// nothing checks it.
		this.fetchAccountStatus = fetchAccountStatus;
	}

	public FetchAccountStatus getFetchAccountStatus() {
		return fetchAccountStatus;
	}

	@Override
	public String toString() {
		// Reads the parent's status through its getter.
		return "FetchAccountResponse{" +
				"fetchAccountStatus=" + fetchAccountStatus +
				", authenticationIntegrationStatus=" + getAuthenticationIntegrationStatus() +
				'}';
	}
}
