/*
 * Declares promocode validation whose outcome reaches a PromocodeValidateListener; the returned
 * Future<Void> carries no value.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.PromocodeValidateListener;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiPromocodeManagement {

    Future<Void> validate(String promocode, PromocodeValidateListener listener);
}
