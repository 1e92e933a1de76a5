/*
 * Implements the network-error callback: it forwards onNetworkError to the service's listener, and
 * the safe call skips it when serviceListener is null.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class NetworkErrorCallback(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.serviceListener?.onNetworkError()
    }
}
