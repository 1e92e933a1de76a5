/*
 * Result holder that adds an update-account-context status code to the inherited integration
 * status; the code stays null until its setter is called.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class UpdateAccountContextResult extends IntegrationStatusHolder {

    private StatusCode updateAccountContextOperationStatus;


    public StatusCode getUpdateAccountContextOperationStatus() {
        return updateAccountContextOperationStatus;
    }

    public void setUpdateAccountContextOperationStatus(final StatusCode updateAccountContextOperationStatus) {
        this.updateAccountContextOperationStatus = updateAccountContextOperationStatus;
    }
}
