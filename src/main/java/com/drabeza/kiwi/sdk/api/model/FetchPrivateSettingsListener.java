/*
 * Callbacks for a private settings fetch; onError carries no details.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchPrivateSettingsListener {

    void onSuccess(PrivateSettings privateSettings);

    void onError();
}
