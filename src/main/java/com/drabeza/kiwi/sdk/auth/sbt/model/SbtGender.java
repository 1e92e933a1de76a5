/*
 * The three gender values used by the SBT authentication model.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum SbtGender {
    MALE,
    FEMALE,
    OTHER
}
