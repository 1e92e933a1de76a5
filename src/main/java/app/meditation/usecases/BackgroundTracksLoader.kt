/*
 * Builds one BackgroundTrack per MeditationSoundType value, in enum order, inside a Single that
 * does the work on subscription. A track is selected when its selectedSoundName equals the stored
 * selected sound. It is available when it is embedded or the file manager returns a local path.
 */
package app.meditation.usecases

import app.subscription.UserPreferences
import com.drabeza.meditation.vivo.domain.model.BackgroundTrack
import com.drabeza.meditation.vivo.domain.model.type.MeditationSoundType
import io.reactivex.Single
import io.reactivex.SingleEmitter
import app.repository.FileManagerRepository

/**
 * Returns a list of background tracks, marking the selected one and whether each
 * is available (embedded or with a stored file).
 */
class BackgroundTracksLoader(
    private val preferencesRepository: UserPreferences,
    private val fileManagerRepository: FileManagerRepository
) {
    fun execute(): Single<List<BackgroundTrack>> = Single.create { loadBackgroundTracks(it) }

    /**
     * Any exception from preferences or path lookup goes to onError, so the list is emitted whole
     * or not at all.
     */
    fun loadBackgroundTracks(emitter: SingleEmitter<List<BackgroundTrack>>) {
        try {
            val currentSound = preferencesRepository.getSelectedSound()

            emitter.onSuccess(MeditationSoundType.values().map { soundType ->
                val soundPath = fileManagerRepository.getLocalBackgroundPath(soundType)
                BackgroundTrack(
                    soundType.selectedSoundName == currentSound,
                    soundType,
                    soundType.isEmbedded || soundPath != null,
                    soundPath
                )
            })
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
