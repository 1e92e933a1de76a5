/*
 * Maps a Boolean flag to an app content state for RxJava chains, and supplies an error fallback
 * that yields false.
 */
package app.meditation.usecases

import com.drabeza.meditation.vivo.domain.model.AppContentState
import io.reactivex.functions.Function

class BooleanMapper private constructor(): Function<Boolean, AppContentState> {

    /**
     * True gives LITE and false gives FREE; this mapper never produces FULL.
     */
    override fun apply(flag: Boolean) = when (flag) {
        true -> AppContentState.LITE
        else -> AppContentState.FREE
    }

    companion object {
        val BOOLEAN_MAPPER = BooleanMapper()
        val FALSE_ON_ERROR = Function<Throwable, Boolean> { false }
    }
}
