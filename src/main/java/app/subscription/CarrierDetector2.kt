/*
 * Wraps the SDK's callback-based carrier detection in a Single; each subscription sends a new
 * detection request whose callback completes the emitter.
 */
package app.subscription

import app.repository.CarrierLookup
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.KiwiPhoneProvider
import com.drabeza.kiwi.sdk.util.Carrier
import io.reactivex.Single

class CarrierDetector2(private val kiwiPhoneProvider: KiwiPhoneProvider) : CarrierLookup {

    override fun detectCarrier(msisdn: Long): Single<Carrier> = Single.create { emitter ->
            kiwiPhoneProvider.detectCarrier(msisdn.toLong(), CarrierDetectCallback(emitter))
    }
}
