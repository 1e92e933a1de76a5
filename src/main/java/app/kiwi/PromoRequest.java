/*
 * Mutable request body carrying a promo code with the install and user ids; each with-method sets
 * one field and returns this, so calls chain.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class PromoRequest {

  private String appInstallId;

  private String userId;

  private String promocode;

  /**
   * Changes this object rather than a copy, so every holder of a shared instance sees the new
   * value.
   */
  public PromoRequest withPromocode(String promocode) {
    this.promocode = promocode;
    return this;
  }

  public PromoRequest withAppInstallId(String appInstallId) {
    this.appInstallId = appInstallId;
    return this;
  }

  public PromoRequest withUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public String getAppInstallId() {
    return appInstallId;
  }

  public String getPromocode() {
    return promocode;
  }

  public String getUserId() {
    return userId;
  }

  public void setAppInstallId(String appInstallId) {
    this.appInstallId = appInstallId;
  }

  public void setPromocode(String promocode) {
    this.promocode = promocode;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

}
