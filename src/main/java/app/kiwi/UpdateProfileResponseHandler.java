/*
 * Handles the HTTP result of a profile update. On success it records the sent request as the last
 * data in the updater's session tracker and yields true. Errors and the default case yield false
 * without touching that state.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.user.model.UpdateProfileRequest;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.log.KLog;

class UpdateProfileResponseHandler implements RequestHandler<Boolean> {

    final UpdateProfileRequest request;
    final ProfileUpdater outer;

    UpdateProfileResponseHandler(final ProfileUpdater outer, final UpdateProfileRequest request) {
        this.outer = outer;
        this.request = request;
    }

    @Override
    public Boolean onSuccess(final Response response) throws Exception {
        KLog.d(this, "KIWI_SDK", "Updating \'last\' data information, informing last data sent to kiwi-ws.", new Object[0]);
        // The tracker is updated only after a successful response, so a failed send leaves the
        // previous last data in place.
        this.outer.sessionTracker.updateLastData(this.request);

        return Boolean.TRUE;
    }

    @Override
    public Boolean onError(final Response response) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean getDefaultReturnValue() {
        // The default value is false, the same as the error outcome.
        return Boolean.FALSE;
    }
}
