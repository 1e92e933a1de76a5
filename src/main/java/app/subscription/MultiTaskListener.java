/*
 * Carries several captured values for Firestore callbacks, acting both as a Task
 * OnCompleteListener and as a SingleOnSubscribe. Each constructor fixes kind and puts its
 * arguments into the shared source, key and target slots, whose types differ by kind. The two
 * callbacks cast the slots back and forward them to static repository handlers.
 */
package app.subscription;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.drabeza.meditation.vivo.data.model.PopularData;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class MultiTaskListener implements OnCompleteListener, SingleOnSubscribe {
	public final int kind; 
	public final int index; 
	public final Object source; 
	public final Object key; 
	public final Object target; 



	/**
	 * Kind 0: onComplete forwards the index, repository, key and emitter to the collection-by-id
	 * handler.
	 */
	public MultiTaskListener(int index,FirestoreCollectionRepository source,String key,SingleEmitter target) {
		this.kind=0;
		this.index=index;
		this.source=source;
		this.key=key;
		this.target=target;
	}


	/**
	 * Kind 3: subscribe's default branch passes the snapshot, both strings and the index to the
	 * SOS subscription.
	 */
	public MultiTaskListener(DocumentSnapshot source,String key,String target,int index) {
		this.kind=3;
		this.source=source;
		this.key=key;
		this.target=target;
		this.index=index;
	}


	/**
	 * Kind 1: key holds the repository and target the Task, the order in which subscribe casts
	 * them for subscribeMeditation.
	 */
	public MultiTaskListener(PopularData source,FirestoreMeditationRepository key,Task target,int index) {
		this.kind=1;
		this.source=source;
		this.key=key;
		this.target=target;
		this.index=index;
	}


	/**
	 * Kind 2: here the Task goes in key and the emitter in target, as onComplete's default branch
	 * expects.
	 */
	public MultiTaskListener(PopularData source,SingleEmitter target,int index,Task key) {
		this.kind=2;
		this.source=source;
		this.target=target;
		this.index=index;
		this.key=key;
	}

	/**
	 * The completed task is passed last, after the Task captured earlier in key for kind 2.
	 */
	public final void onComplete(Task task) {
		switch(this.kind) {
			case 0:
				FirestoreCollectionRepository.onCollectionByIdComplete(this.index,(FirestoreCollectionRepository)this.source,(String)this.key,(SingleEmitter)this.target,task);
				return;
				default:
				FirestoreMeditationRepository.onMeditationLoadComplete((PopularData)this.source,(SingleEmitter)this.target,this.index,(Task)this.key,task);
				return;
		}
	}

	public void subscribe(SingleEmitter emitter) {
		switch(this.kind) {
			case 1:
				FirestoreMeditationRepository.subscribeMeditation((PopularData)this.source,(FirestoreMeditationRepository)this.key,(Task)this.target,this.index,emitter);
				return;
				default:
				FirestoreObjectiveRepository.subscribeSos((DocumentSnapshot)this.source,(String)this.key,(String)this.target,this.index,emitter);
				return;
		}
	}
}
