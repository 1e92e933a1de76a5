/*
 * A plain bean for an attribution report: the campaign details, the user id and the app install
 * id. Each is set separately and is null until set, and the annotation keeps the accessors from
 * being stripped.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Body of a MEDIA_TRACK call: the campaign a user came from.
 */
@KeepGettersSetters
public class MediaAttributionRequest {

    private MediaInfo mediaInfo;
    private String userId;
    private String appInstallId;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    public void setAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
    }
}
