/*
 * Reports a general error by handing a new GeneralErrorCallback for the same service to
 * service.runAfterNotificationRelease.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class GeneralErrorReporter(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.runAfterNotificationRelease(GeneralErrorCallback(service))
    }
}
