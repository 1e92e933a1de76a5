/*
 * Routes each RxJava emission to one CollectionPresenter method, chosen by the integer kind fixed
 * at construction, and casts the payload to the type that method expects. Kinds 0 through 13 each
 * map to one handler, and a payload of the wrong type raises ClassCastException. Any other kind
 * only casts the payload to Throwable and drops it.
 */
package app.collection

import com.drabeza.meditation.vivo.data.model.NewContentData
import com.drabeza.meditation.vivo.domain.model.AppContentState
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective

import io.reactivex.functions.Consumer

class DispatchConsumer(
    private val owner: CollectionPresenter,
    private val kind: Int,
) : Consumer<Any> {

    override fun accept(payload: Any) {
        when (kind) {
            0 -> {
                val info = payload as CollectionPresenter.CollectionInfo
                // Kind 0 unpacks a CollectionInfo, such as one built by
                // ObjectiveMeditationCombiner, and passes both trailing flags as false.
                owner.configure(info.collection, info.meditation, info.subscriber, false, false)
            }
            1 -> owner.onNewContentFetched(payload as NewContentData)
            2 -> owner.updateLoadingState(payload as AppContentState)
            3 -> owner.hideLoading(payload as Throwable)
            4 -> owner.showSubscriptionError(payload as Throwable)
            5 -> owner.onObjectiveLoaded(payload as Objective)
            6 -> owner.showFetchError(payload as Throwable)
            7 -> owner.showEmptyState(payload as Throwable)
            8 -> owner.showLoadError(payload as Throwable)
            9 -> owner.handleDownloadError(payload as Throwable)
            10 -> owner.showWifiRequired(payload as Throwable)
            11 -> owner.resetDownloads(payload as List<*>)
            12 -> owner.showCollectionError(payload as Throwable)
            // Generics are erased, so this cast only checks that the payload is a List, not the
            // element type.
            13 -> owner.onMeditationsLoaded(payload as List<Meditation>)
            // Errors of this kind are ignored
            else -> payload as Throwable
        }
    }
}
