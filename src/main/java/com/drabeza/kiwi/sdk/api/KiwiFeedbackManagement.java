/*
 * Declares one void call that records a Feedback object and returns no result.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.Feedback;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiFeedbackManagement {

    void track(Feedback feedback);
}
