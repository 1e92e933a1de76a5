/*
 * Mutable holder for a validity flag and a string of application data; both are boxed or reference
 * types, so each stays null until set.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class ApplicationStatus {

  private Boolean valid;

  private String applicationData;

  public String getApplicationData() {
    return applicationData;
  }

  public Boolean getValid() {
    return valid;
  }

  public void setApplicationData(String applicationData) {
    this.applicationData = applicationData;
  }

  public void setValid(Boolean valid) {
    this.valid = valid;
  }

}
