/*
 * Implements the file-not-found callback: it tells the service's listener the error occurred, and
 * does nothing when serviceListener is null.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class FileNotFoundCallback(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.serviceListener?.onFileNotFoundError()
    }
}
