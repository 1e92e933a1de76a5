/*
 * Consumer that receives a List from upstream and forwards it, with three values captured at
 * construction, to a repository callback. The four Object fields hold different types per kind, so
 * each constructor fixes kind to match the casts in accept().
 */
package app.subscription;

import com.drabeza.meditation.vivo.data.model.ObjectiveData;
import com.drabeza.meditation.vivo.domain.model.Objective;
import com.drabeza.meditation.vivo.presentation.base.model.Duration;

import io.reactivex.ObservableEmitter;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class ObjectiveResultConsumer implements Consumer {
	public final int kind; 
	public final Object owner; 
	public final Object data; 
	public final Object repo; 
	public final Object emitter; 



	/**
	 * Kind 0: accept passes the list to the download lookup together with this Duration,
	 * identifier string and ObservableEmitter.
	 */
	public ObjectiveResultConsumer(MeditationDownloadRepository owner,Duration data,String repo,ObservableEmitter emitter) {
		this.kind=0;
		this.owner=owner;
		this.data=data;
		this.repo=repo;
		this.emitter=emitter;
	}


	/**
	 * Kind 1: owner holds the Objective and repo the repository, in the order
	 * attachCollectionsThenSos takes them alongside the list.
	 */
	public ObjectiveResultConsumer(Objective owner,ObjectiveData data,FirestoreObjectiveRepository repo,SingleEmitter emitter) {
		this.kind=1;
		this.owner=owner;
		this.data=data;
		this.repo=repo;
		this.emitter=emitter;
	}

	public final void accept(Object o) {
		switch(this.kind) {
			case 0:
				MeditationDownloadRepository.findDownloadByIdentifier((MeditationDownloadRepository)this.owner,(Duration)this.data,(String)this.repo,(ObservableEmitter)this.emitter,(List)o);
				return;
			default:
				FirestoreObjectiveRepository.attachCollectionsThenSos((Objective)this.owner,(ObjectiveData)this.data,(FirestoreObjectiveRepository)this.repo,(SingleEmitter)this.emitter,(List)o);
				return;
		}
	}
}
