/*
 * Starts a Firestore meditation query when a Single is subscribed. Kind 0 fetches popular items
 * for key, and any other kind queries meditations by tag key. Either way the repository receives
 * the SingleEmitter that gets the result.
 */
package app.subscription;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class DualSingleSubscriber implements SingleOnSubscribe {
	public final int kind; 
	public final FirestoreMeditationRepository owner; 
	public final String key; 

	public DualSingleSubscriber(FirestoreMeditationRepository owner,String key,int kind) {
		this.kind=kind;
		this.owner=owner;
		this.key=key;
	}

	public final void subscribe(SingleEmitter emitter) {
		switch(this.kind) {
			case 0:
				FirestoreMeditationRepository.fetchPopulars(owner,this.key,emitter);
				return;
				default:
				FirestoreMeditationRepository.queryMeditationsByTag(owner,this.key,emitter);
				return;
		}
	}
}
