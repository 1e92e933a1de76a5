/*
 * Callbacks for a shared settings fetch; onError carries no details.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchSharedSettingsListener {

    void onSuccess(SharedSettings sharedSettings);

    void onError();
}
