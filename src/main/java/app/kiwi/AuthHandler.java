/*
 * Contract for a handler that takes an Android Context and checks a map of string parameters.
 */
package app.kiwi;

import android.content.Context;

import java.util.Map;

public interface AuthHandler {
    void initialize(Context context);

    boolean validate(Map<String, String> params);
}
