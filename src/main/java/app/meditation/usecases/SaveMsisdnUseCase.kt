package app.meditation.usecases

import app.meditation.repositories.AuthRepository
import io.reactivex.Single

class SaveMsisdnUseCase(private val authRepository: AuthRepository) {

    enum class Response {
        SUCCESS, FAILURE
    }

    /**
     * Never errors: a false result and any failure both become FAILURE.
     */
    fun saveMsisdn(): Single<Response> {
        return authRepository
            .attemptToSaveMsisdnFromAuthPlatformOnAccountContext()
            .map(BooleanToResponseMapper)
            .onErrorReturn(ErrorToFailureMapper)
    }
}
