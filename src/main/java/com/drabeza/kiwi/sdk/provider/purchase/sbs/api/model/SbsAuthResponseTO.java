package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

/**
 * Server form of an authentication answer.
 */
@Keep
@KeepClassMemberNames
public class SbsAuthResponseTO extends BaseSbsResponse<SbsAuthResponseTO> {
}
