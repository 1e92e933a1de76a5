/*
 * Declares reading the session's MediaInfo and tracking a MediaInfo, both through Futures;
 * tracking yields a TrackMediaStatus.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.media.TrackMediaStatus;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiMediaManagement {

    Future<MediaInfo> getSessionMediaInfo();

    Future<TrackMediaStatus> track(MediaInfo mediaInfo);
}
