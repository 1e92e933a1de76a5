/*
 * Looks up the Carrier for an msisdn, emitting Carrier.UNKNOWN instead of an error when the lookup
 * fails.
 */
package app.meditation.usecases

import com.drabeza.kiwi.sdk.util.Carrier
import io.reactivex.Single
import app.repository.CarrierLookup

class UserCarrierProvider(private val userCarrierRepository: CarrierLookup) {

    fun findCarrier(msisdn: Long): Single<Carrier> {
        return userCarrierRepository.detectCarrier(msisdn)
            .onErrorReturn { Carrier.UNKNOWN }
    }
}
