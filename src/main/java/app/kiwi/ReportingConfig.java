/*
 * Read-only reporting settings: an on/off switch, a limit, headers and parameters.
 */
package app.kiwi;

import java.util.Map;

public interface ReportingConfig {
    boolean isEnabled();

    Integer getLimit();

    Map<String, String> getHeaders();

    Map<String, String> getParams();
}
