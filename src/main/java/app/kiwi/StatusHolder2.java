/*
 * Bean adding one resend-email operation status to the fields of its IntegrationStatusHolder
 * parent, read and written through a getter and setter.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class StatusHolder2 extends IntegrationStatusHolder
{

    private ResendEmailOperationStatus status;

    public ResendEmailOperationStatus getStatus()
    {
        return status;
    }

    public void setStatus(final ResendEmailOperationStatus status)
    {
        this.status = status;
    }

}
