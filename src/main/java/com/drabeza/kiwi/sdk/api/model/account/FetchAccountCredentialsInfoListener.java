/*
 * Credentials info callbacks; success passes a Set of AccountCredentialInfo, and failure passes a
 * FetchAccountResponse.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import java.util.Set;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchAccountCredentialsInfoListener extends FetchAccountOperationListener {

    void onSuccess(Set<AccountCredentialInfo> credentialsInfo);

    void onError(FetchAccountResponse fetchAccountResponse);
}
