package app.meditation.usecases

import com.drabeza.kiwi.sdk.util.Carrier
import io.reactivex.Single
import repository.CarrierLookup

class UserCarrierProvider(private val userCarrierRepository: CarrierLookup) {

    fun findCarrier(msisdn: Long): Single<Carrier> {
        return userCarrierRepository.findUserCarrier(msisdn)
            .onErrorReturn { Carrier.UNKNOWN }
    }
}
