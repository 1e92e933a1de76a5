package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Answer to a carrier-billing authentication request (the pincode sent, or why not).
 */
@Keep
@KeepClassMemberNames
public class AuthResponse extends BaseSbsResponse<AuthResponse> {
}
