/*
 * An implementation of KiwiMediaManagement that does no work. Each call passes a name to
 * logNotInitialized and returns a CompletedFuture that wraps null.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiMediaManagement;
import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.util.concurrent.Future;

public class MediaManagementService extends EventDispatcher implements KiwiMediaManagement {

    public MediaManagementService() {
        super("KiwiMediaManagement");
    }

    @Override
    public Future<MediaInfo> getSessionMediaInfo() {
        logNotInitialized("getSessionMediaInfo");
        return new CompletedFuture((MediaInfo) null);
    }

    @Override
    public Future<TrackMediaStatus> track(MediaInfo mediaInfo) {
        // The name logged here is trackMedia, which differs from the method name track.
        logNotInitialized("trackMedia");
        return new CompletedFuture((TrackMediaStatus) null);
    }
}
