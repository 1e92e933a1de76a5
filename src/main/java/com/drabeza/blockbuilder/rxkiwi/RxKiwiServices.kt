/*
 * Exposes the SDK's current-country discovery as an RxJava Single. The Single is created lazily
 * and gives the SDK a listener through a companion helper, which has no outer instance and so
 * receives self.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.blockbuilder.rxkiwi.errors.FailedDiscoveringUserCurrentCountry
import com.drabeza.kiwi.sdk.api.KiwiServices
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener
import com.drabeza.kiwi.sdk.api.model.Geolocation
import io.reactivex.Single
import io.reactivex.SingleEmitter

class RxKiwiServices(private val kiwiServices: KiwiServices) {

    fun discoverCurrentCountry(): Single<Pair<Geolocation?, String?>> {
        return Single.create<Pair<Geolocation?, String?>> { emitter ->
            discoverCountryEmitter(this, emitter)
        }
    }

    companion object {

        @Suppress("NAME_SHADOWING")
        private fun discoverCountryEmitter(self: RxKiwiServices,
                                           subscriber: SingleEmitter<Pair<Geolocation?, String?>>) {
            self.kiwiServices.discoverCurrentCountry(object : DiscoverGeolocationListener {
                // Both arguments may be null; wrapping them in a Pair gives RxJava 2, which
                // forbids null emissions, a non-null value to emit.
                override fun onSuccess(geoLocation: Geolocation?, resolvedIp: String?) =
                        subscriber.onSuccess(Pair(geoLocation, resolvedIp))

                // An SDK error becomes a FailedDiscoveringUserCurrentCountry, the only path to
                // onError.
                override fun onError() = subscriber.onError(FailedDiscoveringUserCurrentCountry())
            })
        }

    }

}
