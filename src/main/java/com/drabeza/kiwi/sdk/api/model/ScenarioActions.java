/*
 * Maps string keys to ScenarioActionParameters, forming the middle level inside ScenarioEvents.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;

@Keep
public class ScenarioActions extends HashMap<String, ScenarioActionParameters> {

    private static final long serialVersionUID = -3847500670378077134L;

}
