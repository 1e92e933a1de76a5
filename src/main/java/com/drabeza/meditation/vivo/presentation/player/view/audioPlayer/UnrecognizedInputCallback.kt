/*
 * Implements the unrecognized-input callback: it forwards onUnrecognizedInputError to the
 * service's listener, skipped when serviceListener is null.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class UnrecognizedInputCallback(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.serviceListener?.onUnrecognizedInputError()
    }
}
