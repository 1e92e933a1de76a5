/*
 * Answer body of a password change: the operation status on top of what IntegrationStatusHolder
 * holds. The status is null until the setter runs.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Server answer to a password change.
 */
@KeepGettersSetters
public class ChangePasswordResponseBody extends IntegrationStatusHolder {

    private ChangePasswordOperationStatus status;

    public ChangePasswordOperationStatus getStatus() {
        return status;
    }

    public void setStatus(ChangePasswordOperationStatus status) {
        this.status = status;
    }
}
