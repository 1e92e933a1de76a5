/*
 * Reports a file-not-found error by handing a new FileNotFoundCallback for the same service to
 * service.runAfterNotificationRelease.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class FileNotFoundReporter(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.runAfterNotificationRelease(FileNotFoundCallback(service))
    }
}
