package app.kiwi;

import java.util.HashMap;

/**
 * A HashMap from string keys to Scenario2 values, adding no behavior.
 */
public class ParameterMap extends HashMap<String, Scenario2> {
}
