package com.drabeza.kiwi.sdk.provider.purchase.googleplay.listeners;

import com.drabeza.kiwi.sdk.provider.purchase.googleplay.api.types.GoogleBillingResponse;

/**
 * Callback definition for receiving notifications about the billing client's setup
 * and connection state.
 */
public interface GoogleBillingClientStateListener {

    /**
     * Invoked to notify that the billing client's setup is finished.
     *
     * @param response the result of the setup.
     */
    void onBillingSetupFinished(GoogleBillingResponse response);

    /**
     * Invoked when the connection to the billing service is lost.
     */
    void onBillingServiceDisconnected();
}
