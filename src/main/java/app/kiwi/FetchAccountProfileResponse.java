/*
 * Mutable result bean that pairs an account profile with an operation status, on top of what
 * IntegrationStatusHolder holds; both fields stay null until set.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class FetchAccountProfileResponse extends IntegrationStatusHolder {
	private AccountProfile accountProfile;
	private StatusCode operationStatus;

	public AccountProfile getAccountProfile() {
		return accountProfile;
	}

	public StatusCode getOperationStatus() {
		return operationStatus;
	}

	public void setAccountProfile(AccountProfile accountProfile) {
		this.accountProfile = accountProfile;
	}

	public void setOperationStatus(StatusCode operationStatus) {
		this.operationStatus = operationStatus;
	}

	@Override
	public String toString() {
		// Unset fields print as "null", and the text is labelled FetchAccountProfileResponseTO
		// rather than with the class name.
		return new StringBuilder("FetchAccountProfileResponseTO{accountProfile=").append(accountProfile)
				.append(", operationStatus=").append(operationStatus).append('}').toString();
	}
}
