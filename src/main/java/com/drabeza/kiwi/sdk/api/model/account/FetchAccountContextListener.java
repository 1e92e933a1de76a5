/*
 * Account context callbacks; success passes a map from string keys to inner string-to-string maps.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import java.util.Map;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchAccountContextListener extends FetchAccountOperationListener {

    void onSuccess(Map<String, Map<String, String>> accountContext);

    void onError(FetchAccountResponse fetchAccountResponse);
}
