/*
 * Declares account calls of two kinds. The fetch methods report through a listener and return a
 * Future<Void>, while the retrieve methods return a Future that yields the value itself. Linking a
 * subscription and updating the context also return Futures of their responses.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountContextListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountCredentialsInfoListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAccountManagement {

    /**
     * A Future<Void> holds no value, so the fetched data reaches the caller only through the
     * listener.
     */
    Future<Void> fetchAccountContext(FetchAccountContextListener paramFetchAccountContextListener);

    Future<Void> fetchAccountProfile(FetchAccountProfileListener paramFetchAccountProfileListener);

    Future<Void> fetchAccountSubscriptions(FetchAccountSubscriptionsListener paramFetchAccountSubscriptionsListener);

    Future<Void> fetchCredentialsInfo(FetchAccountCredentialsInfoListener paramFetchAccountCredentialsInfoListener);

    /**
     * The id is a boxed Long, so the type allows null.
     */
    Future<LinkSubscriptionWithAccountResponse> linkSubscriptionWithAccount(Long paramLong);

    /**
     * Has the same nested shape as updateAccountContext's argument: string keys mapping to
     * string-to-string maps.
     */
    Future<Map<String, Map<String, String>>> retrieveLocalAccountContext();

    /**
     * Returned as Sets, so entries that are equal by equals are not repeated.
     */
    Future<Set<AccountCredentialInfo>> retrieveLocalAccountCredentialsInfo();

    Future<AccountProfile> retrieveLocalAccountProfile();

    Future<Set<Subscription>> retrieveLocalAccountSubscriptions();

    Future<AuthenticationPlatform> retrievePlatformSignedIn();

    Future<UpdateAccountContextResponse> updateAccountContext(Map<String, Map<String, String>> paramMap);
}
