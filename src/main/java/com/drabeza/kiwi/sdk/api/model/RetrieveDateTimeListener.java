/*
 * Callbacks for a date-time lookup; success passes a java.util.Date.
 */
package com.drabeza.kiwi.sdk.api.model;

import java.util.Date;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface RetrieveDateTimeListener {

    void onSuccess(Date dateTime);

    void onError();
}
