package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * A carrier-billing restore call, sent to the subscribe endpoint with the RESTORE method.
 */
@Keep
@KeepClassMemberNames
public class RestoreSubscriptionRequest extends BaseSubscribeRequest<RestoreSubscriptionRequest> {

    public RestoreSubscriptionRequest(SubscribeMethod method) {
        super(method);
    }
}
