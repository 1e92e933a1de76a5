/*
 * Promocode check callbacks: onSuccess passes application data, while onInvalid and onError pass
 * nothing.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface PromocodeValidateListener {

    void onSuccess(String applicationData);

    void onInvalid();

    void onError();
}
