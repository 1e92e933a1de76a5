/*
 * Maps any error to FAILURE, so a failed save ends as a value instead of an error.
 */
package app.meditation.usecases

import io.reactivex.functions.Function

object ErrorToFailureMapper : Function<Throwable, SaveMsisdnUseCase.Response> {

    override fun apply(it: Throwable): SaveMsisdnUseCase.Response {
        return SaveMsisdnUseCase.Response.FAILURE
    }
}
