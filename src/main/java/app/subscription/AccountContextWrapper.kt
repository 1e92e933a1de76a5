package app.subscription

import com.drabeza.blockbuilder.rxkiwi.RxKiwiAccountManagement
import com.drabeza.meditation.vivo.data.model.KiwiAccountContext
import io.reactivex.Single

/**
 * The signed-in account's context (namespace -> key -> value) as the Kiwi account holds it: the
 * server's copy, the copy stored on the device, or an empty one when neither can be had.
 */
class AccountContextWrapper(private val accountManagement: RxKiwiAccountManagement) {

    fun fetchAccountContextFromRemote(): Single<KiwiAccountContext> =
        accountManagement.fetchAccountProfile().map { KiwiAccountContext(it.context ?: emptyMap()) }

    fun fetchAccountContextFromLocal(): Single<KiwiAccountContext> =
        accountManagement.retrieveLocalAccountProfile().map { KiwiAccountContext(it.context ?: emptyMap()) }

    @Suppress("UNUSED_PARAMETER")
    fun fetchEmptyAccountContext(cause: Throwable): Single<KiwiAccountContext> = Single.just(KiwiAccountContext())
}
