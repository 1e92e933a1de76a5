/*
 * Starts one of two Firestore objective reads when a Single is subscribed. Kind 0 fetches the
 * objectives for collection key, and any other kind fetches the objective document key. The
 * emitter is passed on to receive the result.
 */
package app.subscription;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ObjectiveKeySubscriber implements SingleOnSubscribe {
	public final int kind; 
	public final FirestoreObjectiveRepository owner; 
	public final String key; 

	public ObjectiveKeySubscriber(FirestoreObjectiveRepository owner,String key,int kind) {
		this.kind=kind;
		this.owner=owner;
		this.key=key;
	}

	public final void subscribe(SingleEmitter emitter) {
		switch(this.kind) {
			case 0:
				FirestoreObjectiveRepository.fetchObjectivesForCollection(owner,this.key,emitter);
				return;
				default:
				FirestoreObjectiveRepository.fetchObjectiveDocument(owner,this.key,emitter);
				return;
		}
	}
}
