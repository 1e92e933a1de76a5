/*
 * Serializable context of who made a request: user id, install id, tags and the requester's local
 * time, with chainable with-methods that change this object and return it.
 */
package app.kiwi;

import util.TimeSource;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;
import java.util.Set;

@KeepGettersSetters
public class RequestContext implements Serializable {

  private static final long serialVersionUID = -8651504948550977949L;

  private String userId;

  private String appInstallId;

  /**
   * Stamped once from TimeSource.now() at construction; a reused context keeps that first value
   * unless setRequesterLocalTime replaces it.
   */
  private Long requesterLocalTime = TimeSource.now();

  private Set<String> tags;

  public RequestContext withUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public RequestContext withTags(Set<String> tags) {
    // Stores the caller's set by reference, so later changes to that set also show up here.
    this.tags = tags;
    return this;
  }

  public RequestContext withAppInstallId(String appInstallId) {
    this.appInstallId = appInstallId;
    return this;
  }

  public String getAppInstallId() {
    return appInstallId;
  }

  public Long getRequesterLocalTime() {
    return requesterLocalTime;
  }

  public Set<String> getTags() {
    return tags;
  }

  public String getUserId() {
    return userId;
  }

  public void setAppInstallId(String appInstallId) {
    this.appInstallId = appInstallId;
  }

  public void setRequesterLocalTime(Long requesterLocalTime) {
    this.requesterLocalTime = requesterLocalTime;
  }

  public void setTags(Set<String> tags) {
    this.tags = tags;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

}
