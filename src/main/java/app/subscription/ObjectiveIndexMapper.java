/*
 * Map step that hands each Objective to applyIndex with the stored index and returns that same
 * object, so the element type is unchanged.
 */
package app.subscription;

import com.drabeza.meditation.vivo.domain.model.Objective;

import io.reactivex.functions.Function;

public final class ObjectiveIndexMapper implements Function {
	public final int index; 

	public ObjectiveIndexMapper(int index) {
		this.index=index;
	}

	public final Object apply(Object o) {
		int index = this.index;
		Objective objective = (Objective)o;
		FirestoreObjectiveRepository.applyIndex(index,objective);
		return objective;
	}
}
