/*
 * Implements the player-ready callback: it tells the service's listener the player is ready, and
 * does nothing when serviceListener is null.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class PlayerReadyCallback(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.serviceListener?.onPlayerReady()
    }
}
