/*
 * Builds full URLs for the purchase service's subscription endpoints. A single lazily created
 * instance picks the base URL once: in sandbox mode it reads the purchase.customEndpoint manifest
 * metadata, otherwise it uses the fixed default host. Each getter then appends a fixed path to
 * that base. The two phone-number getters differ: they append their path to the caller's param
 * instead of the stored base.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.context;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;

public class KiwiPurchaseSbsConfig {

    public static final String LOGTAG = "KIWI_SDK_PP_SBS";

    //Endpoints
    private static final String KIWI_WS_PURCHASE_DEFAULT_ENDPOINT = "https://purchase.kwsdk.io";
    private static final String CARRIER_BILLING_PHONE_NUMBER_ENDPOINT = "/api/1.0/subscription/carrierBilling/getPhoneNumber";
    private static final String CARRIER_BILLING_PHONE_NUMBER_BY_PARAM_ENDPOINT = "/api/1.0/subscription/carrierBilling/getPhoneNumberByParam";
    private static final String CARRIER_BILLING_SUBSCRIBE_ENDPOINT = "/api/1.0/subscription/carrierBilling/subscribe";
    private static final String CARRIER_BILLING_CANCEL_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/carrierBilling/cancel";
    private static final String CARRIER_BILLING_CANCEL_SMT_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/smt/cancel";
    private static final String CARRIER_BILLING_SUBSCRIBE_AUTH_ENDPOINT = "/api/1.0/subscription/carrierBilling/auth";
    private static final String CARRIER_BILLING_CREATE_SMT_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/smt/subscribe";
    private static final String CARRIER_CANCEL_SUBSCRIPTION_ENDPOINT = "/api/1.0/subscription/davidSubscription/cancel";

    private static final String DETECT_CARRIER_ENDPOINT = "/api/1.0/subscription/carrierBilling/detectCarrier";

    /**
     * Chosen once in the constructor and never reassigned. Later getInstance calls with a
     * different KiwiSDK do not change it.
     */
    private final String kiwiWSPurchaseEndpoint;

    private static KiwiPurchaseSbsConfig instance;

    /**
     * The sandbox flag is read only here, when the instance is first created, so a change to it
     * afterwards leaves the base URL as it was.
     */
    private KiwiPurchaseSbsConfig(Context context, KiwiSDK kiwiSDK) {
        if (kiwiSDK.config().isSandboxEnabled()) {
            kiwiWSPurchaseEndpoint = kiwiSDK.config().getManifestMetadata("purchase.customEndpoint");
        } else {
            kiwiWSPurchaseEndpoint = KIWI_WS_PURCHASE_DEFAULT_ENDPOINT;
        }
    }

    /**
     * The unsynchronized null test skips locking once the instance exists. initializeInstance
     * repeats the test under the class lock, so two concurrent first callers still construct only
     * one instance.
     */
    public static KiwiPurchaseSbsConfig getInstance(Context context, KiwiSDK kiwiSDK) {
        if (instance == null) {

            // if instance is null, initialize
            initializeInstance(context, kiwiSDK);
        }
        return instance;
    }

    private static synchronized void initializeInstance(Context context, KiwiSDK kiwiSDK) {
        if (instance == null) {
            instance = new KiwiPurchaseSbsConfig(context, kiwiSDK);
        }
    }

    /**
     * Plain concatenation with no separator. Every path constant starts with '/', so a base ending
     * in '/' would produce a double slash.
     */
    private String purchaseEndpoint(String endpoint) {
        return new StringBuilder().append(kiwiWSPurchaseEndpoint).append(endpoint).toString();
    }

    public String getCancelEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_CANCEL_SUBSCRIPTION_ENDPOINT);
    }

    /**
     * Uses a different path from getCancelEndpoint, so the two cancel getters reach separate paths
     * on the same base.
     */
    public String getCarrierCancelEndpoint() {
        return purchaseEndpoint(CARRIER_CANCEL_SUBSCRIPTION_ENDPOINT);
    }

    public String getDetectCarrierEndpoint() {
        return purchaseEndpoint(DETECT_CARRIER_ENDPOINT);
    }

    /**
     * Ignores the stored base and prefixes the path with param instead, so param X yields X
     * followed by the getPhoneNumberByParam path. A null param yields the text null followed by
     * the path.
     */
    public String getPhoneNumberByParamEndpoint(String param) {
        return param + CARRIER_BILLING_PHONE_NUMBER_BY_PARAM_ENDPOINT;
    }

    /**
     * Same pattern as getPhoneNumberByParamEndpoint, with the getPhoneNumber path appended to
     * param.
     */
    public String getPhoneNumberEndpoint(String param) {
        return param + CARRIER_BILLING_PHONE_NUMBER_ENDPOINT;
    }

    /**
     * Returns the same URL as getSubscribeEndpoint, since both use the subscribe path constant.
     */
    public String getRestoreEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_SUBSCRIBE_ENDPOINT);
    }

    public String getSmtCancelEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_CANCEL_SMT_SUBSCRIPTION_ENDPOINT);
    }

    public String getSmtSubscribeEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_CREATE_SMT_SUBSCRIPTION_ENDPOINT);
    }

    public String getSubscribeAuthEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_SUBSCRIBE_AUTH_ENDPOINT);
    }

    public String getSubscribeEndpoint() {
        return purchaseEndpoint(CARRIER_BILLING_SUBSCRIBE_ENDPOINT);
    }
}
