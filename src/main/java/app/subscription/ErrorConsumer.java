/*
 * Routes values and errors from MeditationDownloadRepository streams back to the ObservableEmitter
 * stored at construction. The kind picks the handler in accept() and decides what type the
 * incoming object must have.
 */
package app.subscription;

import download.DownloadRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class ErrorConsumer implements Consumer {
	public final int kind; 
	public final ObservableEmitter emitter; 

	public ErrorConsumer(ObservableEmitter emitter,int kind) {
		this.kind=kind;
		switch(this.kind) {
			default:
				this.emitter=emitter;
				return;
		}
	}

	/**
	 * Kinds 1, 4 and 8 expect a List and kind 6 a DownloadRequest. Kinds 0, 2, 3, 5, 7 and any
	 * other value expect a Throwable. A value of another type throws ClassCastException at the
	 * cast, before the handler runs.
	 */
	public final void accept(Object o) {
		switch(this.kind) {
			case 0:
				MeditationDownloadRepository.onDownloadForMeditationError(this.emitter,(Throwable)o);
				return;
			case 1:
				MeditationDownloadRepository.onGroupsLoaded(this.emitter,(List)o);
				return;
			case 2:
				MeditationDownloadRepository.onGroupsError(this.emitter,(Throwable)o);
				return;
			case 3:
				MeditationDownloadRepository.onGroupsLoadError(this.emitter,(Throwable)o);
				return;
			case 4:
				MeditationDownloadRepository.onDownloadsLoaded(this.emitter,(List)o);
				return;
			case 5:
				MeditationDownloadRepository.onDownloadsError(this.emitter,(Throwable)o);
				return;
			case 6:
				MeditationDownloadRepository.onFileDownloadRequest(this.emitter,(DownloadRequest)o);
				return;
			case 7:
				MeditationDownloadRepository.onFileDownloadRequestError(this.emitter,(Throwable)o);
				return;
			case 8:
				MeditationDownloadRepository.onDownloadListLoaded(this.emitter,(List)o);
				return;
				default:
				MeditationDownloadRepository.onDownloadListError(this.emitter,(Throwable)o);
				return;
		}
	}
}
