/*
 * Implements the stop-playback callback: invoking it calls notifyFinished on the service, with no
 * listener null check here.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class StopPlaybackCallback(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.notifyFinished()
    }
}
