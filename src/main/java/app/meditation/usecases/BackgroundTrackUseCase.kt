/*
 * Starts background-track downloads through the file manager repository, and attaches or detaches
 * the Fetch listeners that receive download events.
 */
package app.meditation.usecases

import app.repository.FileManagerRepository
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import io.reactivex.Single

class BackgroundTrackUseCase(private val fileManagerRepository: FileManagerRepository) {

    fun registerFetchListener(fetchListener: FetchListener) {
        fileManagerRepository.addListenerWithFlags(fetchListener, true, true)
    }

    fun unregisterFetchListener(fetchListener: FetchListener) {
        fileManagerRepository.removeListener(fetchListener)
    }

    fun downloadTrack(
        backgroundTrack: BackgroundTrack,
        fetchListener: FetchListener
    ):Single<Request> {
        // Only the track's type goes to the repository. The download Single is created before the
        // listener is registered, and the listener stays attached until unregisterFetchListener is
        // called with it.
        val fetchResultSingle = fileManagerRepository.downloadBackgroundSound(backgroundTrack.type)
        registerFetchListener(fetchListener)
        return fetchResultSingle
    }

}
