package app.repository

import com.drabeza.kiwi.sdk.util.Carrier
import io.reactivex.Single

/**
 * Finds the carrier of a phone number (CarrierDetector2 asks the Kiwi SDK). UserCarrierProvider
 * uses it to save the user's carrier among the user properties.
 */
interface CarrierLookup {
    fun detectCarrier(msisdn: Long): Single<Carrier>
}
