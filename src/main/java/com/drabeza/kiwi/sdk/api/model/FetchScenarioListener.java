/*
 * Callbacks for a scenario fetch; onError carries no details.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface FetchScenarioListener {

    void onSuccess(Scenario scenario);

    void onError();
}
