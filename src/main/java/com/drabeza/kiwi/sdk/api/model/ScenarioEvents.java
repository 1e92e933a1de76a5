/*
 * Outermost scenario map: string keys to ScenarioActions, which in turn hold
 * ScenarioActionParameters.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

@Keep
public class ScenarioEvents extends HashMap<String, ScenarioActions> {

    private static final long serialVersionUID = -5874381709609295681L;

}
