/*
 * Holds the data returned for an install: per-key private and shared settings, a scenario
 * parameter map, a set of subscriptions and user info. The setters store references and the
 * getters return them, with no copying. The class is Serializable with a fixed serialVersionUID.
 */
package com.drabeza.kiwi.sdk.user.model;

import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import app.kiwi.ParameterMap;

@Keep
@KeepClassMemberNames
public class InstallResponse implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable after compatible field changes; changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 5926621337141824359L;

    private Map<String, PrivateSettings> privateSettings;
    private ParameterMap scenario;
    private Map<String, SharedSettings> sharedSettings;
    /**
     * A Set, so subscriptions that are equal by equals collapse to one entry.
     */
    private Set<Subscription> subscriptions;
    private UserInfoTO userInfo;

    public Map<String, PrivateSettings> getPrivateSettings() {
        return privateSettings;
    }

    public ParameterMap getScenario() {
        return scenario;
    }

    public Map<String, SharedSettings> getSharedSettings() {
        return sharedSettings;
    }

    public Set<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public UserInfoTO getUserInfo() {
        return userInfo;
    }

    public void setPrivateSettings(final Map<String, PrivateSettings> privateSettings) {
        this.privateSettings = privateSettings;
    }

    public void setScenario(final ParameterMap scenario) {
        this.scenario = scenario;
    }

    public void setSharedSettings(final Map<String, SharedSettings> sharedSettings) {
        this.sharedSettings = sharedSettings;
    }

    public void setSubscriptions(final Set<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public void setUserInfo(final UserInfoTO userInfo) {
        this.userInfo = userInfo;
    }
}
