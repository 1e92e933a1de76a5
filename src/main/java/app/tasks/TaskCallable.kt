/*
 * Runs one of six unrelated jobs as a Callable, chosen by which constructor built it. Each
 * constructor stores its argument in target and a matching code from 0 to 5 in kind. call switches
 * on kind, casts target back and returns that job's result. Codes and casts must stay paired, or
 * call fails with ClassCastException.
 */
package app.tasks

import app.jobs.BackgroundJob
import app.meditation.usecases.SpecialEventsUseCase
import app.subscription.DalroDexRepository
import com.google.android.gms.tasks.TaskCompletionSource
import com.drabeza.meditation.vivo.domain.model.Collection
import java.util.concurrent.Callable

class TaskCallable : Callable<Any?> {
    // kind is set by the constructor used and picks the work done for target
    override fun call(): Any? {
        // Codes 0 to 4 are matched explicitly. Any other value, which from these constructors can
        // only be 5, falls through to SpecialEventsUseCase.
        return when (kind) {
            0 -> FetchCachedObjectivesUseCase.loadCachedObjectives(target as FetchCachedObjectivesUseCase)
            1 -> BackgroundJob.execute(target as BackgroundJob)
            2 -> {
                val completionSource = target as TaskCompletionSource<Any?>
                completionSource.setResult(null)
                null
            }

            3 -> DalroDexRepository.readDialogState(target as DalroDexRepository)
            4 -> (target as Collection).collectionDuration
            else -> SpecialEventsUseCase.loadSpecialEvents(target as SpecialEventsUseCase)
        }
    }

    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    constructor(target: FetchCachedObjectivesUseCase) {
        this.kind = 0
        this.target = target
    }

    constructor(target: BackgroundJob) {
        this.kind = 1
        this.target = target
    }

    /**
     * Accepts any type argument; call treats it as TaskCompletionSource<Any?> and sets a null
     * result.
     */
    constructor(target: TaskCompletionSource<*>) {
        this.kind = 2
        this.target = target
    }

    constructor(target: DalroDexRepository) {
        this.kind = 3
        this.target = target
    }

    constructor(target: Collection) {
        this.kind = 4
        this.target = target
    }

    constructor(target: SpecialEventsUseCase) {
        this.kind = 5
        this.target = target
    }
}
