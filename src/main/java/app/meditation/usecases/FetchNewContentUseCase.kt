/*
 * Reads the new-content data from remote config, either at once or inside a Single. The Single
 * reads only on subscription and passes any thrown error to the subscriber.
 */
package app.meditation.usecases

import app.subscription.RemoteConfigRepository
import com.drabeza.meditation.vivo.data.model.NewContentData
import io.reactivex.Single

class FetchNewContentUseCase(private val remoteConfigRepository: RemoteConfigRepository) {

    fun readNewContent(): NewContentData {
        return remoteConfigRepository.getNewContent()
    }

    fun fetchNewContent(): Single<NewContentData> {
        return Single.fromCallable(::readNewContent)
    }
}
