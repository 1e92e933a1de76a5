package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * A carrier-billing subscribe call: phone number, carrier, sku and, once known, the pincode.
 */
@Keep
@KeepClassMemberNames
public class SubscribeRequest extends BaseSubscribeRequest<SubscribeRequest> {

    public SubscribeRequest() {
        super(SubscribeMethod.SUBSCRIBE);
    }

    public SubscribeRequest(SubscribeMethod method) {
        super(method);
    }
}
