/*
 * Single source for Firestore collection queries keyed by a string. On subscribe, kind 0 queries
 * collections for meditation key and any other kind queries collections by tag key, and the
 * emitter receives the result.
 */
package app.subscription;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class SettingsKeySubscriber implements SingleOnSubscribe {
	public final int kind; 
	public final FirestoreCollectionRepository owner; 
	public final String key; 

	public SettingsKeySubscriber(FirestoreCollectionRepository owner,String key,int kind) {
		this.kind=kind;
		this.owner=owner;
		this.key=key;
	}

	public final void subscribe(SingleEmitter emitter) {
		switch(this.kind) {
			case 0:
				FirestoreCollectionRepository.queryCollectionsForMeditation(owner,this.key,emitter);
				return;
			default:
				FirestoreCollectionRepository.queryCollectionsByTag(owner,this.key,emitter);
				return;
		}
	}
}
