/*
 * Declares the SDK entry point: one accessor per management area, an initialization check and
 * flush. Callers get areas such as auth, subscription or user from here and call their methods.
 * Every accessor returns an interface type.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiSDK {

    boolean initializedSuccessfuly();

    KiwiUserManagement user();

    KiwiBillingManagement subscription();

    KiwiPurchaseManagement purchase();

    KiwiFeedbackManagement feedback();

    KiwiServices services();

    KiwiPromocodeManagement promocode();

    KiwiNewsletterManagement newsletter();

    KiwiConfigManagement config();

    KiwiAccountManagement account();

    KiwiMediaManagement media();

    KiwiAuthenticationManagement auth();

    KiwiAuthenticationEmailPasswordManagement authEmailPassword();

    KiwiAuthenticationMsisdnPinManagement authMsisdnPin();

    KiwiAnalytics analytics();

    KiwiProfileManagement profile();

    void flush();
}
