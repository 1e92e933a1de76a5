/*
 * Three account profile kinds: context, all, or subscriptions.
 */
package com.drabeza.kiwi.sdk.api.model.account;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum AccountProfileType {
    CONTEXT,
    ALL,
    SUBSCRIPTIONS
}
