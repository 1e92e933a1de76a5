/*
 * Reports a network error by passing a new NetworkErrorCallback for the same service to
 * service.runAfterNotificationRelease.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class NetworkErrorReporter(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.runAfterNotificationRelease(NetworkErrorCallback(service))
    }
}
