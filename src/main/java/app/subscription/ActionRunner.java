/*
 * Adapts several RxJava completion callbacks into one Action. The int kind chosen at construction
 * selects which static handler run() forwards to, and target holds the single argument that
 * handler receives.
 */
package app.subscription;

import com.drabeza.blockbuilder.auth.AuthModuleImpl;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Action;

public final class ActionRunner implements Action {
	public final int kind; 
	public final Object target; 

	/**
	 * Kind 4 is fixed here. run() sends it, like any kind above 3, to the auth completion handler.
	 */
	public ActionRunner(AuthModuleImpl target) {
		this.kind=4;
		this.target=target;
	}

	public ActionRunner(ObservableEmitter target,int kind) {
		this.kind=kind;
		this.target=target;
	}

	/**
	 * Kinds 0 to 3 cast target to ObservableEmitter, so they must come from the second
	 * constructor.
	 */
	public final void run() {
		switch(this.kind) {
			case 0:
				MeditationDownloadRepository.onGroupRemoveComplete((ObservableEmitter)this.target);
				return;
			case 1:
				MeditationDownloadRepository.onGroupsComplete((ObservableEmitter)this.target);
				return;
			case 2:
				MeditationDownloadRepository.onDownloadsComplete((ObservableEmitter)this.target);
				return;
			case 3:
				MeditationDownloadRepository.onGroupsFinished((ObservableEmitter)this.target);
				return;
				default:
				AuthModuleImpl.completeAuthState((AuthModuleImpl)this.target);
				return;
		}
	}
}
