package app.meditation.usecases

import app.repository.FileManagerRepository
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack
import io.reactivex.Single

class BackgroundTrackUseCase(private val fileManagerRepository: FileManagerRepository) {

    fun registerFetchListener(fetchListener: g7.g_2) {
        fileManagerRepository.addFetchListener(fetchListener, true, true)
    }

    /**
     * The fetch is requested before the listener is registered, and each call registers the
     * listener again.
     */
    fun downloadTrack(
        backgroundTrack: BackgroundTrack,
        fetchListener: g7.g_2
    ):Single<g7.j_2> {
        val fetchResultSingle = fileManagerRepository.fetchBackgroundTrack(backgroundTrack.type)
        registerFetchListener(fetchListener)
        return fetchResultSingle
    }

}
