/*
 * String-to-string map of action parameters, the innermost level below ScenarioActions.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

@Keep
public class ScenarioActionParameters extends HashMap<String, String> {

    private static final long serialVersionUID = 4790506764007600298L;

}
