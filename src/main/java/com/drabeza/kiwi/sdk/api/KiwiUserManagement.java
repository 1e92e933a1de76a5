/*
 * Declares user data access in two styles. Fetch methods take a listener and return Future<Void>,
 * while retrieveLocal methods return a Future of the value itself. Settings and scenarios are
 * addressed by a string, called name for fetches and namespace for local reads. hasScenario and
 * isInstalled answer synchronously.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import java.util.Set;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiUserManagement {

    Future<Void> fetchInformation(FetchInformationListener listener);

    Future<Void> fetchPrivateSettings(String name, FetchPrivateSettingsListener listener);

    Future<Void> fetchScenario(String name, FetchScenarioListener listener);

    Future<Void> fetchSharedSettings(String name, FetchSharedSettingsListener listener);

    boolean hasScenario();

    boolean isInstalled();

    Future<UserInfo> retrieveLocalInformation();

    Future<PrivateSettings> retrieveLocalPrivateSettings(String namespace);

    Future<Scenario> retrieveLocalScenario(String namespace);

    Future<SharedSettings> retrieveLocalSharedSettings(String namespace);

    void updateTags(Set<String> tags);

    /**
     * Two overloads select an embedded scenario by scenario id plus either an int resource id or a
     * String resource.
     */
    void useEmbeddedScenario(Long scenarioId, int resourceId);

    void useEmbeddedScenario(Long scenarioId, String resource);
}
