/*
 * Saves the user's carrier name if none is stored yet. It gets the MSISDN from the session use
 * case, looks up the carrier for that number and writes the carrier name to user properties.
 */
package app.meditation.usecases

import com.drabeza.kiwi.sdk.util.Carrier
import app.repository.UserPropertyRepository
import io.reactivex.Completable
import io.reactivex.Single

class SaveUserCarrierUseCase(private val fetchUserCarrierUseCase: UserCarrierProvider,
                             private val fetchUserMsisdnUseCase: SessionUseCase,
                             private val userPropertyRepository: UserPropertyRepository
) {

    fun hasSavedCarrier(): Boolean {
        return userPropertyRepository.getCarrierName() != null
    }

    private fun fetchUserCarrier(msisdn: String): Single<Carrier> {
        // A value that is not a number makes toLong throw inside flatMap. RxJava turns that into
        // an error, and the next step maps it to Carrier.UNKNOWN.
        return fetchUserCarrierUseCase.findCarrier(msisdn.toLong())
    }

    private fun carrierOrUnknown(error: Throwable) = Carrier.UNKNOWN

    private fun saveCarrierName(carrier: Carrier) {
        userPropertyRepository.setCarrierName(carrier.name)
    }

    private fun saveUserCarrier(carrier: Carrier): Completable {
        return Completable.fromCallable { saveCarrierName(carrier) }
    }

    fun saveCarrierIfMissing(alreadySaved: Boolean): Completable {
        return when {
            // When a carrier is already saved, this completes at once with no lookup.
            alreadySaved -> Completable.complete()
            else -> {
                // Each stage absorbs its errors: a failed token read moves on with a placeholder
                // value, a failed lookup saves UNKNOWN, and a failed save still completes. The
                // returned Completable therefore completes in every case.
                fetchUserMsisdnUseCase
                    .getAuthToken()
                    .onErrorReturn { "" }
                    .flatMap(::fetchUserCarrier)
                    .onErrorReturn { carrierOrUnknown(it) }
                    .flatMapCompletable(::saveUserCarrier)
                    .onErrorComplete()
            }
        }
    }
}
