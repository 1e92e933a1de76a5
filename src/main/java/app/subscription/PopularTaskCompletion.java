/*
 * Holds captured values for the Firestore popular-meditation and SOS flows, acting both as a
 * Single source and as a Task completion listener. Three constructors set kind 0, 1 or 2 and fill
 * the shared data, source, key, task and index slots with kind-specific types. The callbacks cast
 * the slots back before calling static repository handlers.
 */
package app.subscription;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.drabeza.meditation.vivo.data.model.PopularData;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PopularTaskCompletion implements SingleOnSubscribe, OnCompleteListener {
	public final int kind; 
	public final Object data; 
	public final Object source; 
	public final String key; 
	public final Object task; 
	public final int index; 



	/**
	 * Kind 0 serves subscribe(), which has no switch and always casts these fields for
	 * subscribePopular.
	 */
	public PopularTaskCompletion(PopularData data,FirestoreMeditationRepository source,String key,Task task,int index) {
		this.kind=0;
		this.data=data;
		this.source=source;
		this.key=key;
		this.task=task;
		this.index=index;
	}


	/**
	 * Kind 1: onComplete passes this emitter, item, index, key and earlier Task to the highlight
	 * handler, followed by the task that just completed.
	 */
	public PopularTaskCompletion(SingleEmitter source,PopularData data,int index,String key,Task task) {
		this.kind=1;
		this.source=source;
		this.data=data;
		this.index=index;
		this.key=key;
		this.task=task;
	}


	/**
	 * Kind 2: data holds a String and task a DocumentSnapshot, as onComplete's default branch
	 * casts them for the SOS task handler.
	 */
	public PopularTaskCompletion(String key,String data,int index,SingleEmitter source,DocumentSnapshot task) {
		this.kind=2;
		this.key=key;
		this.data=data;
		this.index=index;
		this.source=source;
		this.task=task;
	}

	/**
	 * Two tasks reach the handlers: the one stored at construction and the one passed in here on
	 * completion.
	 */
	public final void onComplete(Task task) {
		switch(this.kind) {
			case 1:
				FirestoreMeditationRepository.onHighlightMeditationComplete((SingleEmitter)this.source,(PopularData)this.data,this.index,this.key,(Task)this.task,task);
				return;
			default:
				FirestoreObjectiveRepository.onSosTaskComplete(this.key,(String)this.data,this.index,(SingleEmitter)this.source,(DocumentSnapshot)this.task,task);
				return;
		}
	}

	public void subscribe(SingleEmitter emitter) {
		FirestoreMeditationRepository.subscribePopular((PopularData)this.data,(FirestoreMeditationRepository)this.source,this.key,(Task)this.task,this.index,emitter);
	}
}
