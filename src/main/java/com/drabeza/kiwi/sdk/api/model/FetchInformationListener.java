/*
 * Callbacks for a user information fetch; onError carries no details.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchInformationListener {

    void onSuccess(UserInfo userInfo);

    void onError();
}
