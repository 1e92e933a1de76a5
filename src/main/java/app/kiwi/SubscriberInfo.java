/*
 * Mutable pair of a subscriber's msisdn and carrier id held as boxed numbers, so either stays null
 * until set; with-methods assign and return this for chaining.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class SubscriberInfo {

  private Long msisdn;

  private Integer carrierId;

  public SubscriberInfo withCarrierId(Integer carrierId) {
    this.carrierId = carrierId;
    return this;
  }

  public SubscriberInfo withMsisdn(Long msisdn) {
    this.msisdn = msisdn;
    return this;
  }

  public Integer getCarrierId() {
    return carrierId;
  }

  public Long getMsisdn() {
    return msisdn;
  }

  public void setCarrierId(Integer carrierId) {
    this.carrierId = carrierId;
  }

  public void setMsisdn(Long msisdn) {
    this.msisdn = msisdn;
  }

}
