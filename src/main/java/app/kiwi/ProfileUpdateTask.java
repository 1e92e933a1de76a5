/*
 * Wraps a profile update request as a Callable that, when run, posts it through the static
 * ProfileUpdater.postProfile with the held updater and returns that result.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.user.model.UpdateProfileRequest;

import java.util.concurrent.Callable;

class ProfileUpdateTask implements Callable {

    final ProfileUpdater updater;

    final UpdateProfileRequest request;

    ProfileUpdateTask(final ProfileUpdater updater, final UpdateProfileRequest request) {
        this.updater = updater;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        return ProfileUpdater.postProfile(this.updater, this.request);
    }

}
