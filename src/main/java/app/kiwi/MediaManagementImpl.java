/*
 * Exposes media attribution through the public interface by delegating to the shared attribution
 * manager. The session's media info comes back at once, wrapped in an already completed future.
 * Tracking is submitted to the background executor, so trackMedia does not run on the caller's
 * thread.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiMediaManagement;
import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * The campaign the user came from: kept for the session and reported to the server.
 */
public class MediaManagementImpl implements KiwiMediaManagement {

    private final MediaAttributionManager attribution;

    public MediaManagementImpl(Context context) {
        this.attribution = MediaAttributionManager.getInstance(context);
    }

    @Override
    public Future<MediaInfo> getSessionMediaInfo() {
        // The manager's value is read at call time, and the future holds that one value.
        return new CompletedFuture<>(attribution.getLastMediaInfo());
    }

    @Override
    public Future<TrackMediaStatus> track(final MediaInfo mediaInfo) {
        return BackgroundExecutor.submit(new Callable<TrackMediaStatus>() {
            @Override
            public TrackMediaStatus call() {
                // mediaInfo is passed as given, with no null check here.
                return attribution.trackMedia(mediaInfo);
            }
        });
    }
}
