/*
 * Holds the outcome of an authentication integration request as a numeric code, a short name and a
 * readable description. NONE, with code -1, marks the case where no request reached the server or
 * its response could not be read.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class AuthenticationIntegrationStatus {

    public static String NONE_DESCRIPTION = "Sdk did not tried or was not able to perform the request to the " +
            "server. For example, SDK found missing parameters on the request " +
            "or an invalid state and decided not to continue with the request." +
            "Others reasons may include lack of connectivity, error reading server response.";


    /**
     * NONE is one shared instance, so a change made through its setters is seen wherever NONE is
     * used.
     */
    public static AuthenticationIntegrationStatus NONE =
            new AuthenticationIntegrationStatus(-1, "NONE", NONE_DESCRIPTION);

    private Integer code;
    private String name;
    private String description;

    /**
     * Leaves all three fields null, for code that fills them through the setters.
     */
    public AuthenticationIntegrationStatus() {
    }

    public AuthenticationIntegrationStatus(Integer code, String name, String description) {
        this.code = code;
        this.name = name;
        this.description = description;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AuthenticationIntegrationStatus{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
