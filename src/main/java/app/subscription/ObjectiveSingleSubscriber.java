/*
 * Single source for the objective list. On subscribe, kind 0 asks the repository to load
 * objectives from its cache and any other kind asks it to fetch them, passing the emitter that
 * gets the outcome.
 */
package app.subscription;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ObjectiveSingleSubscriber implements SingleOnSubscribe {
	public final int kind; 
	public final FirestoreObjectiveRepository owner; 

	public ObjectiveSingleSubscriber(FirestoreObjectiveRepository owner,int kind) {
		this.kind=kind;
		this.owner=owner;
	}

	public final void subscribe(SingleEmitter emitter) {
		switch(this.kind) {
			case 0:
				FirestoreObjectiveRepository.loadObjectivesFromCache(owner,emitter);
				return;
				default:
				FirestoreObjectiveRepository.fetchObjectives(owner,emitter);
				return;
		}
	}
}
