/*
 * Account profile callbacks; the redeclared onError matches the parent's, so one implementation
 * serves both.
 */
package com.drabeza.kiwi.sdk.api.model.account;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchAccountProfileListener extends FetchAccountOperationListener {

    void onSuccess(AccountProfile accountProfile);

    void onError(FetchAccountResponse fetchAccountResponse);
}
