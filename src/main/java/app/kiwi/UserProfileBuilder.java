/*
 * Copies five parts of an install answer into a new profile: user info, subscriptions, private and
 * shared settings, and scenario. Call create, then setInstallResponse, then build. Build reads the
 * response field, so calling it before the setter throws a NullPointerException.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.user.model.InstallResponse;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;

/**
 * Builds the user profile that an install answer carries.
 */
public class UserProfileBuilder {

    private InstallResponse installResponse;

    public static UserProfileBuilder create() {
        return new UserProfileBuilder();
    }

    public void setInstallResponse(InstallResponse installResponse) {
        this.installResponse = installResponse;
    }

    public UserProfileTO build() {
        // Each call makes a new profile, so several builds from one response never share a profile
        // object.
        UserProfileTO profile = new UserProfileTO();
        profile.setUserInfo(installResponse.getUserInfo());
        profile.setSubscriptions(installResponse.getSubscriptions());
        profile.setPrivateSettings(installResponse.getPrivateSettings());
        profile.setSharedSettings(installResponse.getSharedSettings());
        profile.setScenario(installResponse.getScenario());
        return profile;
    }
}
