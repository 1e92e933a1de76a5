/*
 * Reports a permission-denied error by passing a new PermissionDeniedCallback for the same service
 * to service.runAfterNotificationRelease.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class PermissionDeniedReporter(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.runAfterNotificationRelease(PermissionDeniedCallback(service))
    }
}
