/*
 * Caches the install and session MediaInfo, and starts loading each one from MediaInfoStorage on a
 * background executor when the singleton is built. A getter returns the cached value if there is
 * one. Otherwise it waits on the pending load, submitting a new load if none is pending, and
 * caches the result. Setters write to storage, update the cache and clear the pending future, so a
 * load that finishes later cannot overwrite the newer value.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Future;

public class MediaInfoManager {

	final MediaInfoStorage storage;
	private volatile MediaInfo installMediaInfo;
	private volatile MediaInfo sessionMediaInfo;
	private Future<MediaInfo> installFuture;
	private Future<MediaInfo> sessionFuture;
	private static MediaInfoManager instance;

	private MediaInfoManager(Context context) {
		this.storage = new MediaInfoStorage(context);
		// Both loads start in the constructor, before any getter asks for them.
		this.installFuture = BackgroundExecutor.submit(new DelegatingCallable(this));
		this.sessionFuture = BackgroundExecutor.submit(new SessionMediaInfoCallable(this));
	}

	public static synchronized MediaInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new MediaInfoManager(context);
		}

		return instance;
	}

	public MediaInfo getInstallMediaInfo() {
		if (null == this.installMediaInfo) {
			try {
				Future<MediaInfo> future;
				synchronized (this) {
					if (this.installFuture == null) {
						this.installFuture = BackgroundExecutor.submit(new DelegatingCallable(this));
					}
					future = this.installFuture;
				}
				// The wait happens outside the lock, so setters and other getters are not blocked
				// while storage is read.
				MediaInfo loaded = future.get();
				synchronized (this) {
					// If a setter ran during the wait, it set installFuture to null, so this older
					// result is dropped and the value that was set stays.
					if (this.installFuture == future) {
						this.installMediaInfo = loaded;
					}
				}
			} catch (Exception e) {
				// On failure the field stays null and null is returned. The failed future is kept,
				// so later calls fail the same way until a setter clears it.
				KLog.e(this, "KIWI_SDK", "FAILED to get installMediaInfo from asynchronous execution.", e);
			}
		}

		return this.installMediaInfo;
	}

	public synchronized void setInstallMediaInfo(MediaInfo installMediaInfo) {
		this.storage.setInstallMediaInfo(installMediaInfo);
		this.installMediaInfo = installMediaInfo;
		// Clearing the future marks any load still running as outdated for getInstallMediaInfo.
		this.installFuture = null;
	}

	public MediaInfo getSessionMediaInfo() {
		if (null == this.sessionMediaInfo) {
			try {
				Future<MediaInfo> future;
				synchronized (this) {
					if(this.sessionFuture == null) {
						this.sessionFuture = BackgroundExecutor.submit(new SessionMediaInfoCallable(this));
					}
					future = this.sessionFuture;
				}
				MediaInfo loaded = future.get();
				synchronized (this) {
					// The same check as for the install value: a result is dropped if
					// setSessionMediaInfo replaced the future while this call was waiting.
					if (this.sessionFuture == future) {
						this.sessionMediaInfo = loaded;
					}
				}
			} catch (Exception e) {
				KLog.e(this, "KIWI_SDK", "FAILED to get sessionMediaInfo from asynchronous execution.", e);
			}
		}

		return this.sessionMediaInfo;
	}

	public synchronized void setSessionMediaInfo(MediaInfo sessionMediaInfo) {
		this.storage.setSessionMediaInfo(sessionMediaInfo);
		this.sessionMediaInfo = sessionMediaInfo;
		this.sessionFuture = null;
	}
}
