package app.repository

import com.drabeza.meditation.vivo.domain.model.AppContentState
import io.reactivex.Single

/**
 * The app content state (FREE, LITE or FULL) last worked out for the user, kept on the device.
 */
interface AppContentStateRepository {

    /** Fails when none is kept. */
    fun fetchAppContentState(): Single<AppContentState>

    fun saveAppContentState(appContentState: AppContentState)

    fun clearAppContentState()
}
