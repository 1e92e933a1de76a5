/*
 * A Callable, submitted by MediaInfoManager to its background executor, that reads the session
 * MediaInfo from the owner's storage.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;

import java.util.concurrent.Callable;

class SessionMediaInfoCallable implements Callable<MediaInfo> {

	final MediaInfoManager owner;

	SessionMediaInfoCallable(MediaInfoManager owner) {
		this.owner = owner;
	}

	@Override
	public MediaInfo call() throws Exception {
		return this.owner.storage.getSessionMediaInfo();
	}

}
