/*
 * Turns the boolean result of saving into a save response: true gives SUCCESS and false gives
 * FAILURE.
 */
package app.meditation.usecases

import io.reactivex.functions.Function

object BooleanToResponseMapper : Function<Boolean, SaveMsisdnUseCase.Response> {

    override fun apply(success: Boolean): SaveMsisdnUseCase.Response {
        return if (success) SaveMsisdnUseCase.Response.SUCCESS else SaveMsisdnUseCase.Response.FAILURE
    }
}
