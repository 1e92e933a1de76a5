package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiProfileManagement;
import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;

import java.util.concurrent.Future;

/**
 * Profile management of an SDK that did not start: the call only logs; the listener is not told.
 */
public class ProfileImpl extends EventDispatcher implements KiwiProfileManagement {

    public ProfileImpl() {
        super("KiwiProfileManagement");
    }

    @Override
    public Future<Void> fetchFullProfile(FetchFullProfileResponseListener listener) {
        logNotInitialized("fetchFullProfile");
        return new CompletedFuture<>(null);
    }
}
