/*
 * Saves the logged MSISDN and reports SUCCESS or FAILURE. A false result and any error both become
 * FAILURE, so the Single emits a value instead of an error.
 */
package app.meditation.usecases

import app.repository.AuthRepository
import io.reactivex.Single

class SaveMsisdnUseCase(private val authRepository: AuthRepository) {

    enum class Response {
        SUCCESS, FAILURE
    }

    fun saveMsisdn(): Single<Response> {
        return authRepository
            .saveLoggedMsisdn()
            .map(BooleanToResponseMapper)
            .onErrorReturn(ErrorToFailureMapper)
    }
}
