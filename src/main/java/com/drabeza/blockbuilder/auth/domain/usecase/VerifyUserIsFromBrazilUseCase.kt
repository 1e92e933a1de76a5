/*
 * Asks the Kiwi SDK for the device's current country and turns the listener callback into a Single
 * that emits true only when the reported country code is BR. A listener error becomes an Exception
 * carrying ERROR_MESSAGE. The default trampoline scheduler runs the SDK call on the subscribing
 * thread.
 */
package com.drabeza.blockbuilder.auth.domain.usecase

import com.drabeza.kiwi.sdk.api.KiwiServices
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener
import com.drabeza.kiwi.sdk.api.model.Geolocation
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class VerifyUserIsFromBrazilUseCase(
    private val kiwiServices: KiwiServices,
    private val workerScheduler: Scheduler = Schedulers.trampoline()
){

    fun execute(): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            kiwiServices.discoverCurrentCountry(object: DiscoverGeolocationListener {
                override fun onError() {
                    emitter.onError(Exception(ERROR_MESSAGE))
                }

                override fun onSuccess(geolocation: Geolocation?, error: String?) {
                    // A null geolocation or null country code yields false, not an error, and the
                    // error string is ignored.
                    if (geolocation?.countryCode != BRAZIL_CODE) {
                        emitter.onSuccess(false)
                    } else {
                        emitter.onSuccess(true)
                    }
                }
            })
        }.subscribeOn(workerScheduler)
    }

    companion object {
        const val ERROR_MESSAGE = "Failed to discover user country"
        private const val BRAZIL_CODE = "BR"
    }

}
