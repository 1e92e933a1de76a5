/*
 * Declares a void subscription to a newsletter named by a string.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiNewsletterManagement {

    void subscribe(String newsletterName);
}
