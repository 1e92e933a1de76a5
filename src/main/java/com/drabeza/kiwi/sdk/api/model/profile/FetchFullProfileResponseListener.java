/*
 * Callback for a full profile fetch: the profile pair on success, otherwise an error message.
 */
package com.drabeza.kiwi.sdk.api.model.profile;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchFullProfileResponseListener {

    void onSuccess(FullProfileResponse fullProfileResponse);

    void onError(String message);
}
