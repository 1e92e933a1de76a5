/*
 * Public entry point for carrier-billing subscriptions. It creates one shared instance per
 * process, or a NullKiwiPurchaseSbsImpl when the SDK is missing or failed to start, and forwards
 * each call to SubscriptionImpl or, for SMT operations, to SmtSubscriptionImpl. cancelSubscription
 * is the only method that chooses between targets. The constructor checks for SMS receive
 * permission and logs a warning when it is missing, then continues.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl;

import android.Manifest.permission;
import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPurchaseSbs;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.SmtSubscriptionImpl;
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
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Implementation of {@link KiwiPurchaseSbs} interface.
 */
@Keep
public class KiwiPurchaseSbsImpl implements KiwiPurchaseSbs {

    /**
     * Log tag, visible to subclasses and the package.
     */
    protected static final String TAG = "KIWI_SDK_PP_SBS";
    /**
     * Set by the first getInstance call and kept for the life of the process, including an inert
     * instance chosen when the SDK was not ready.
     */
    private static KiwiPurchaseSbs instance;
    static final Integer DEFAULT_AUTH_TIMEOUT = 30;
    /**
     * Context and SDK kept from construction; they are protected so subclasses in the package can
     * use them.
     */
    protected final Context context;
    protected final KiwiSDK kiwiSDK;
    /**
     * Handles the pincode, authenticated, restore and standard cancel operations.
     */
    private final SubscriptionImpl subscriptionInstance;
    /**
     * Handles only the SMT create and cancel operations.
     */
    private final SmtSubscriptionImpl smtSubscriptionInstance;

    private KiwiPurchaseSbsImpl(final Context context, final KiwiSDK kiwiSDK) {

        this.context = context;
        this.kiwiSDK = kiwiSDK;

        SystemInformation systemInformation = new SystemInformation(context);
        // A missing RECEIVE_SMS permission only logs a warning; construction continues and the
        // delegates are still created.
        if (!systemInformation.checkPermission(permission.RECEIVE_SMS)) {
            KLog.w(
                    this, TAG,
                    "Missing {} permission. Will not be able to recover pincode automatically",
                    permission.RECEIVE_SMS);
        }

        // Both delegates come from their own getInstance factories with the same context and SDK.
        subscriptionInstance = SubscriptionImpl.getInstance(context, kiwiSDK);
        smtSubscriptionInstance = SmtSubscriptionImpl.getInstance(context, kiwiSDK);
    }

    /**
     * @param context current.
     * @param kiwiSDK current.
     * @return {@link KiwiPurchaseSbs} instance to be interacted.
     */
    public static KiwiPurchaseSbs getInstance(Context context, KiwiSDK kiwiSDK) {
        // Only the first call chooses between the working and the inert implementation.
        if (instance == null) {
            KLog.i(KiwiPurchaseSbsImpl.class, TAG, "KiwiPurchaseSbs initializing. Version: {0}",
                    "0.5.5");
            // A null SDK and an SDK whose initialization failed both lead to
            // NullKiwiPurchaseSbsImpl.
            if (kiwiSDK == null || !kiwiSDK.initializedSuccessfuly()) {
                KLog.e(KiwiPurchaseSbsImpl.class, TAG,
                        "Kiwi SDK was not initialized successfully. "
                                + "Therefore, KiwiPurchaseSbs was cannot start successfully. "
                                + "An ineffective instance of KiwiPurchaseSbs will be used");
                instance = new NullKiwiPurchaseSbsImpl();
            } else {
                instance = new KiwiPurchaseSbsImpl(context, kiwiSDK);
            }
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribeWithAuthentication(final SubscribeRequest subscribeRequest,
                                            final Integer authTimeout,
                                            final AuthenticatedCarrierBillingOperationCallbackListener<SubscribeResponse> callback) {
        // The request, timeout and callback are passed through unchanged; null handling is left to
        // SubscriptionImpl.
        subscriptionInstance
                .subscribeWithAuthentication(subscribeRequest, authTimeout, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribeWithPincode(final SubscribeRequest subscribeRequest,
                                     final String pincode,
                                     final CarrierBillingOperationCallbackListener<SubscribeResponse> callback) {
        subscriptionInstance.subscribeWithPincode(subscribeRequest, pincode, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestPincode(final SubscribeRequest subscribeRequest,
                               final CarrierBillingOperationCallbackListener<ResponseStatus> callback) {
        subscriptionInstance.requestPincode(subscribeRequest, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelSubscription(final CancelSubscriptionRequest cancelSubscriptionRequest,
                                   final CarrierBillingOperationCallbackListener<SubscribeResponse> callback) {
        // The request must be non-null because its cancel method is read here. A null cancel
        // method takes the SBS cancellation path.
        if (cancelSubscriptionRequest.getCancelMethod() != null) {
            switch (cancelSubscriptionRequest.getCancelMethod()) {
                case CANCEL_BY_SBS:
                    subscriptionInstance.cancelSubscription(cancelSubscriptionRequest, callback);
                    break;
                // Only CANCEL_BY_CARRIER selects the carrier-side cancellation.
                case CANCEL_BY_CARRIER:
                    subscriptionInstance.cancelSubscriptionByCarrier(cancelSubscriptionRequest,
                            callback);
                    break;
                // Any other cancel method value falls back to the SBS cancellation, as a null
                // value does.
                default:
                    subscriptionInstance.cancelSubscription(cancelSubscriptionRequest, callback);
                    break;
            }
        } else {
            subscriptionInstance.cancelSubscription(cancelSubscriptionRequest, callback);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreSubscriptionWithAuthentication(final RestoreSubscriptionRequest restoreSubscriptionRequest,
                                                      final Long carrierId,
                                                      final Integer authTimeout,
                                                      final AuthenticatedCarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> callback) {
        // The carrier id and timeout are forwarded as given, with no default applied here.
        subscriptionInstance
                .restoreSubscriptionWithAuthentication(restoreSubscriptionRequest, carrierId, authTimeout,
                        callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreSubscriptionWithPinCode(final RestoreSubscriptionRequest request,
                                               final String pinCode,
                                               final Integer authTimeout,
                                               final CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {
        // Forwards the request, pin code, timeout and listener unchanged.
        subscriptionInstance.restoreSubscriptionWithPinCode(request, pinCode, authTimeout, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreSubscriptionWithoutAuthentication(final Long msisdn,
                                                         final Long carrierId,
                                                         final String applicationKey,
                                                         final CarrierBillingOperationCallbackListener<RestoreSubscriptionResponse> listener) {
        // Forwards all four arguments to SubscriptionImpl unchanged.
        subscriptionInstance.restoreSubscriptionWithoutAutentication(msisdn, carrierId,
                applicationKey, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelSubscriptionBySmt(final SmtCancelSubscriptionRequest cancelSubscriptionRequest,
                                        final SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> callback) {
        // SMT cancellation is handled only by SmtSubscriptionImpl and uses its own callback type.
        smtSubscriptionInstance.cancelSubscriptionBySmt(cancelSubscriptionRequest, callback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createSubscriptionBySmt(final SmtCreateSubscriptionRequest createSubscriptionRequest,
                                        final SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> callback) {
        // SMT subscription creation is forwarded unchanged to SmtSubscriptionImpl.
        smtSubscriptionInstance.createSubscriptionBySmt(createSubscriptionRequest, callback);
    }
}
