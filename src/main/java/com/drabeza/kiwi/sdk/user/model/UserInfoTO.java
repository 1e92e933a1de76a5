/*
 * Holds a user's identifying data: user and app-install ids, a scenario id, a tag set, and
 * last-updated times for the scenario, shared settings and private settings. Values pass by
 * reference through plain setters and getters. The Long fields are null when unset, and toString
 * prints every field for logging.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Set;

@Keep
@KeepClassMemberNames
public class UserInfoTO implements Serializable {

    private static final long serialVersionUID = -738321993481083716L;

    /**
     * A Set, so a tag that appears twice is kept once.
     */
    private Set<String> tags;
    private String appInstallId;
    private String userId;
    private Long scenarioId;
    /**
     * Three separate last-updated values, one each for scenario, shared settings and private
     * settings, and each can be null independently.
     */
    private Long scenarioLastUpdatedAt;
    private Long sharedSettingsLastUpdatedAt;
    private Long privateSettingsLastUpdatedAt;

    public String getAppInstallId() {
        return appInstallId;
    }

    public Long getPrivateSettingsLastUpdatedAt() {
        return privateSettingsLastUpdatedAt;
    }

    public Long getScenarioId() {
        return scenarioId;
    }

    public Long getScenarioLastUpdatedAt() {
        return scenarioLastUpdatedAt;
    }

    public Long getSharedSettingsLastUpdatedAt() {
        return sharedSettingsLastUpdatedAt;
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

    public void setPrivateSettingsLastUpdatedAt(Long privateSettingsLastUpdatedAt) {
        this.privateSettingsLastUpdatedAt = privateSettingsLastUpdatedAt;
    }

    public void setScenarioId(Long scenarioId) {
        this.scenarioId = scenarioId;
    }

    public void setScenarioLastUpdatedAt(Long scenarioLastUpdatedAt) {
        this.scenarioLastUpdatedAt = scenarioLastUpdatedAt;
    }

    public void setSharedSettingsLastUpdatedAt(Long sharedSettingsLastUpdatedAt) {
        this.sharedSettingsLastUpdatedAt = sharedSettingsLastUpdatedAt;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are not. A null userId prints as userId='null' and
        // a null scenarioId as scenarioId=null, so the quotes do not distinguish null from the
        // text null.
        return "UserInfoTO{" +
                "userId='" + userId + '\'' +
                ", appInstallId='" + appInstallId + '\'' +
                ", scenarioId=" + scenarioId +
                ", scenarioLastUpdatedAt=" + scenarioLastUpdatedAt +
                ", sharedSettingsLastUpdatedAt=" + sharedSettingsLastUpdatedAt +
                ", privateSettingsLastUpdatedAt=" + privateSettingsLastUpdatedAt +
                ", tags=" + tags +
                '}';
    }
}
