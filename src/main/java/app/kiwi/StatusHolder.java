/*
 * Adds a forgot-password operation status to what IntegrationStatusHolder holds, through a plain
 * getter and setter.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class StatusHolder extends IntegrationStatusHolder
{

  private ForgotPasswordOperationStatus status;

  public ForgotPasswordOperationStatus getStatus()
  {
    return status;
  }

  public void setStatus(ForgotPasswordOperationStatus status)
  {
    this.status = status;
  }

}
