/*
 * Mutable holder for one AuthenticationIntegrationStatus, read and written only through its getter
 * and setter.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class IntegrationStatusHolder {
    /**
     * Null until the setter is called; the getter returns the last value stored, with no checks.
     */
    private AuthenticationIntegrationStatus authenticationIntegrationStatus;

    public AuthenticationIntegrationStatus getAuthenticationIntegrationStatus() {
        return authenticationIntegrationStatus;
    }

    public void setAuthenticationIntegrationStatus(AuthenticationIntegrationStatus authenticationIntegrationStatus) {
        this.authenticationIntegrationStatus = authenticationIntegrationStatus;
    }
}
