/*
 * Declares one full-profile fetch; its Future<Void> only signals completion, and the profile
 * reaches the listener.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiProfileManagement {

    Future<Void> fetchFullProfile(FetchFullProfileResponseListener listener);
}
