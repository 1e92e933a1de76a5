/*
 * Bridges Google Play services Task completions and Play Billing SKU-detail responses into an
 * RxJava SingleEmitter. The emitter is fixed at construction. Each callback forwards it, together
 * with the callback's result, to a static repository handler chosen by kind, and that handler
 * decides whether to emit a value or an error.
 */
package app.subscription;

import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

import java.util.List;

public final class EmitterTaskListener implements OnCompleteListener, SkuDetailsResponseListener {
	public final int kind; 
	public final SingleEmitter emitter; 

	public EmitterTaskListener(SingleEmitter emitter,int kind) {
		this.kind=kind;
		switch(this.kind) {
			default:
				this.emitter=emitter;
				return;
		}
	}

	/**
	 * Kinds 0 and 1 go to collection handlers, 3 to available SKUs, 4 to meditations by tag and 5
	 * to a single SOS collection. Every other kind, including 2, goes to the SOS collections
	 * handler.
	 */
	public void onComplete(Task task) {
		switch(this.kind) {
			case 0:
				FirestoreCollectionRepository.onCollectionsComplete(this.emitter,task);
				return;
			case 1:
				FirestoreCollectionRepository.onCollectionsByTagComplete(this.emitter,task);
				return;
			case 3:
				SkuRepository.onAvailableSkusFetched(this.emitter,task);
				return;
			case 4:
				FirestoreMeditationRepository.onMeditationsByTagComplete(this.emitter,task);
				return;
			case 5:
				FirestoreObjectiveRepository.onSosCollectionComplete(this.emitter,task);
				return;
				default:
				FirestoreObjectiveRepository.onSosCollectionsComplete(this.emitter,task);
				return;
		}
	}

	/**
	 * Ignores kind: every instance used as a SkuDetailsResponseListener forwards to the billing
	 * handler.
	 */
	public void onSkuDetailsResponse(BillingResult billingResult,List skuDetails) {
		KiwiGooglePlayBilling.onSkuDetailsResponse(this.emitter,billingResult,skuDetails);
	}
}
