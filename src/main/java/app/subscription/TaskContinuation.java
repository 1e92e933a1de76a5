/*
 * Serves both as an ObservableOnSubscribe for MeditationDownloadRepository group work and as a
 * Task Continuation for TaskRepository. Kind and index are captured at construction. subscribe()
 * chooses the download-repository call by kind, while then() always uses the TaskRepository
 * target.
 */
package app.subscription;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import remote.TaskRepository;

public final class TaskContinuation implements ObservableOnSubscribe, Continuation {
	public final int kind; 
	public final Object target; 
	public final int index; 



	public TaskContinuation(MeditationDownloadRepository target,int index,int kind) {
		this.kind=kind;
		this.target=target;
		this.index=index;
	}


	/**
	 * Kind 2 is set here, and then() casts target to TaskRepository, so only instances from this
	 * constructor suit then().
	 */
	public TaskContinuation(TaskRepository target,int index) {
		this.kind=2;
		this.target=target;
		this.index=index;
	}

	/**
	 * Kind 0 fetches the downloads of group index; any other kind removes that group and reports
	 * through the emitter.
	 */
	public void subscribe(ObservableEmitter emitter) {
		switch(this.kind) {
			case 0:
				MeditationDownloadRepository.fetchGroupDownloads((MeditationDownloadRepository)this.target,this.index,emitter);
				return;
			default:
				MeditationDownloadRepository.removeGroupAndReport((MeditationDownloadRepository)this.target,this.index,emitter);
				return;
		}
	}

	public Object then(Task task) {
		return TaskRepository.continuePopulars((TaskRepository)this.target,this.index,task);
	}
}
