/*
 * When invoked, passes a buffering notice to the service's listener, if one is set.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

 internal class BufferingCallback(private val service: MeditationAudioService) : () -> Unit {
        override fun invoke() {
            service.serviceListener?.onPlayerBuffering()
        }
    }
