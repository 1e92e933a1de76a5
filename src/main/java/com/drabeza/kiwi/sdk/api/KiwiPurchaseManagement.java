/*
 * Declares purchase registration from a RegisterPurchaseCommand. The outcome goes to a
 * RegisterPurchaseListener, and the Future<Void> only marks completion.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseCommand;
import com.drabeza.kiwi.sdk.api.model.RegisterPurchaseListener;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiPurchaseManagement {

    Future<Void> register(RegisterPurchaseCommand command, RegisterPurchaseListener listener);
}
