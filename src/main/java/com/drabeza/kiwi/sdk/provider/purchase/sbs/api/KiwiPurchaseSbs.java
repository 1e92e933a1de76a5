/*
 * The public surface for carrier-billing (SBS) subscriptions: subscribe, restore and cancel, plus
 * an SMT create and an SMT cancel. The subscribe and restore forms differ in how the pincode is
 * obtained: the SDK waits for it by SMS, the caller supplies it, or, for one restore, none is
 * used. Every method returns void and answers through a listener or an SMT callback. The
 * WithAuthentication forms take an AuthenticatedCarrierBillingOperationCallbackListener, which
 * adds timeout and missing-SMS-permission outcomes to the base listener.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api;

import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.AuthenticatedCarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.CarrierBillingOperationCallbackListener;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.RestoreSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtSubscriptionOperationCallback;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiPurchaseSbs {

    /**
     * authTimeout bounds the wait for the pincode SMS, which is why this form's listener can also
     * end in onTimeout or onMissingReceiveSMSPermission.
     */
    void subscribeWithAuthentication(SubscribeRequest subscribeRequest, Integer authTimeout, AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> callback);

    /**
     * The caller supplies the pincode, for example one obtained after requestPincode, so only the
     * base listener's three outcomes apply.
     */
    void subscribeWithPincode(SubscribeRequest subscribeRequest, String pincode, CarrierBillingOperationCallbackListener<SubscribeResponse> callback);

    /**
     * Only asks the server to send the pincode; the listener gets a bare ResponseStatus, not a
     * subscribe response.
     */
    void requestPincode(SubscribeRequest subscribeRequest, CarrierBillingOperationCallbackListener<ResponseStatus> callback);

    /**
     * Cancel results come back in a SubscribeResponse, the same type that subscribing uses.
     */
    void cancelSubscription(CancelSubscriptionRequest cancelSubscriptionRequest, CarrierBillingOperationCallbackListener<SubscribeResponse> callback);

    /**
     * carrierId is passed separately from the request rather than being read from it.
     */
    void restoreSubscriptionWithAuthentication(RestoreSubscriptionRequest restoreSubscriptionRequest, Long carrierId, Integer authTimeout, AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> callback);

    void restoreSubscriptionWithPinCode(RestoreSubscriptionRequest request, String pinCode, Integer authTimeout, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener);

    /**
     * Identifies the line by msisdn and carrier alone, so no pincode or request object is
     * involved.
     */
    void restoreSubscriptionWithoutAuthentication(Long msisdn, Long carrierId, String applicationKey, CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener);

    /**
     * The two SMT operations report through SmtSubscriptionOperationCallback instead of the
     * carrier-billing listeners.
     */
    void cancelSubscriptionBySmt(SmtCancelSubscriptionRequest cancelSubscriptionRequest, SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> callback);

    void createSubscriptionBySmt(SmtCreateSubscriptionRequest createSubscriptionRequest, SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> callback);
}
