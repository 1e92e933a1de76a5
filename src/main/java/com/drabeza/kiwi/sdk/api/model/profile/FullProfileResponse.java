/*
 * Pairs a user profile with an account profile in one read-only holder, which
 * FetchFullProfileResponseListener.onSuccess receives.
 */
package com.drabeza.kiwi.sdk.api.model.profile;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * The user profile and the account profile as stored after a full profile fetch.
 */
@Keep
public class FullProfileResponse {

    private final UserProfileTO userProfile;
    private final AccountProfile accountProfile;

    /**
     * Both references are stored as given with no checks, so either one may be null.
     */
    public FullProfileResponse(UserProfileTO userProfile, AccountProfile accountProfile) {
        this.userProfile = userProfile;
        this.accountProfile = accountProfile;
    }

    public UserProfileTO getUserProfile() {
        return userProfile;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    @Override
    public String toString() {
        // Each part uses that profile's own toString, and a null profile prints as null.
        return "FullProfileResponse{userProfile=" + userProfile + ", accountProfile=" + accountProfile + '}';
    }
}
