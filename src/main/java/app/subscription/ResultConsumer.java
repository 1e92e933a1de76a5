/*
 * Consumer of Download items from MeditationDownloadRepository streams. Kind 0 forwards the item
 * to removeDownloadAndReport and any other kind to deleteDownloadAndReport, both with the owner
 * and the SingleEmitter that reports the outcome.
 */
package app.subscription;

import download.Download;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
	public final int kind; 
	public final MeditationDownloadRepository owner; 
	public final SingleEmitter emitter; 

	public ResultConsumer(MeditationDownloadRepository owner,SingleEmitter emitter,int kind) {
		this.kind=kind;
		this.owner=owner;
		this.emitter=emitter;
	}

	public final void accept(Object o) {
		switch(this.kind) {
			case 0:
				MeditationDownloadRepository.removeDownloadAndReport(owner,this.emitter,(Download)o);
				return;
				default:
				MeditationDownloadRepository.deleteDownloadAndReport(owner,this.emitter,(Download)o);
				return;
		}
	}
}
