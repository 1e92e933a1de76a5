/*
 * Wraps three single-value RxJava mappings in one Function. The constructor's parameter type fixes
 * kind. apply casts the stored target and the incoming stream value, then calls the matching
 * static method on AuthModuleImpl or BillingModuleImpl.
 */
package com.drabeza.blockbuilder.auth;

import com.drabeza.blockbuilder.billing.BillingModuleImpl;
import com.drabeza.blockbuilder.billing.domain.entities.BillingFetchActiveSubscriptionInfoResponse;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;

import io.reactivex.functions.Function;

import java.util.Set;

public final class AuthMappingFunction implements Function {
    // Set by the constructor used; selects the mapping applied.
    public final int kind;
    public final Object target;

    public AuthMappingFunction(AuthenticationPlatform authenticationPlatform) {
        this.kind = 0;
        this.target = authenticationPlatform;
    }

    public AuthMappingFunction(AuthModuleImpl authModuleImpl) {
        this.kind = 1;
        this.target = authModuleImpl;
    }

    public AuthMappingFunction(BillingModuleImpl billingModuleImpl) {
        this.kind = 2;
        this.target = billingModuleImpl;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Kind 0 expects a Set from upstream, kind 1 an AuthenticationPlatform, and kind 2,
        // through default, a BillingFetchActiveSubscriptionInfoResponse; a value of another type
        // fails the cast.
        switch (this.kind) {
            case 0:
                return AuthModuleImpl.findCredentialInfoForPlatform((AuthenticationPlatform) this.target, (Set) obj);
            case 1:
                return AuthModuleImpl.resolveAuthPlatform((AuthModuleImpl) this.target, (AuthenticationPlatform) obj);
            default:
                return BillingModuleImpl.mapActiveSubscriptionInfo((BillingModuleImpl) this.target, (BillingFetchActiveSubscriptionInfoResponse) obj);
        }
    }
}
