/*
 * Plain string-to-string map of scenario parameters, with no nesting, unlike ScenarioEvents.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

@Keep
public class ScenarioParameters extends HashMap<String, String> {

    private static final long serialVersionUID = 9062149910265017472L;

}
