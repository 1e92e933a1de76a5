/*
 * Reports an unrecognized-input error by passing a new UnrecognizedInputCallback for the same
 * service to service.runAfterNotificationRelease.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class UnrecognizedInputReporter(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.runAfterNotificationRelease(UnrecognizedInputCallback(service))
    }
}
