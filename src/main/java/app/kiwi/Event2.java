/*
 * Serializable bean that holds one recorded event. It has nine boxed fields, each with a plain
 * getter and setter, so every field starts as null and null means unset. Setters store the
 * reference they are given without any checks. The class carries the SDK's keep annotations.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepClassMemberNames
@KeepGettersSetters
public class Event2
  implements Serializable
{
  private String currency;
  private Integer eventSequentialId;
  private Long eventTime;
  private String externalAppType;
  private String payload;
  /**
   * Price is kept as text, so no numeric parsing or rounding happens here; the currency sits in
   * its own field beside it.
   */
  private String price;
  /**
   * Java serialization of an Event2 reaches this object as well, so it throws
   * NotSerializableException when a non-null MediaInfo is not itself Serializable.
   */
  private MediaInfo sessionMediaInfo;
  private Integer sessionSequentialId;
  private Integer type;
  
  public String getCurrency()
  {
    return this.currency;
  }
  
  public Integer getEventSequentialId()
  {
    return this.eventSequentialId;
  }
  
  public Long getEventTime()
  {
    return this.eventTime;
  }
  
  public String getExternalAppType()
  {
    return this.externalAppType;
  }
  
  public String getPayload()
  {
    return this.payload;
  }
  
  public String getPrice()
  {
    return this.price;
  }
  
  public MediaInfo getSessionMediaInfo()
  {
    return this.sessionMediaInfo;
  }
  
  public Integer getSessionSequentialId()
  {
    return this.sessionSequentialId;
  }
  
  public Integer getType()
  {
    return this.type;
  }
  
  public void setCurrency(String paramString)
  {
    this.currency = paramString;
  }
  
  public void setEventSequentialId(Integer paramInteger)
  {
    this.eventSequentialId = paramInteger;
  }
  
  public void setEventTime(Long paramLong)
  {
    this.eventTime = paramLong;
  }
  
  public void setExternalAppType(String paramString)
  {
    this.externalAppType = paramString;
  }
  
  public void setPayload(String paramString)
  {
    this.payload = paramString;
  }
  
  public void setPrice(String paramString)
  {
    this.price = paramString;
  }
  
  public void setSessionMediaInfo(MediaInfo paramMediaInfo)
  {
    this.sessionMediaInfo = paramMediaInfo;
  }
  
  public void setSessionSequentialId(Integer paramInteger)
  {
    this.sessionSequentialId = paramInteger;
  }
  
  public void setType(Integer paramInteger)
  {
    this.type = paramInteger;
  }
}
