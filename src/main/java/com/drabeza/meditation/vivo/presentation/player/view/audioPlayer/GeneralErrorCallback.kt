/*
 * Implements the general-error callback: it forwards onGeneralError to the service's listener, and
 * the safe call skips it when serviceListener is null.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class GeneralErrorCallback(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.serviceListener?.onGeneralError()
    }
}
