package app.kiwi;

import java.util.HashMap;

/**
 * A HashMap from string keys to BaseScenario values, adding no behavior.
 */
public class ParameterMap extends HashMap<String, BaseScenario> {
}
