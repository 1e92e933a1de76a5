/*
 * Phone-side carrier-billing calls: detecting the carrier for a number and getting the phone
 * number. Each returns nothing and gives its result through a
 * CarrierBillingOperationCallbackListener typed to the response.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.DetectCarrierResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.PhoneNumberResponse;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiPhoneProvider {




    /**
     * msisdn is a boxed Long; the DetectCarrierResponse arrives through the listener rather than
     * as a return value.
     */
    void detectCarrier(Long msisdn, CarrierBillingOperationCallbackListener<DetectCarrierResponse> listener);

    void getPhone(PhoneNumberRequest request, CarrierBillingOperationCallbackListener<PhoneNumberResponse> listener);
}
