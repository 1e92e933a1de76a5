package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Told how the server took a restored subscription, as for a registered one.
 */
@Keep
public interface RestoreSubscriptionListener extends RegisterSubscriptionListener {
}
