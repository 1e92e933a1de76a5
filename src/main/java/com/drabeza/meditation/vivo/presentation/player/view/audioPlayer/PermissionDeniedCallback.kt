/*
 * Implements the permission-denied callback: it forwards onPermissionDeniedError to the service's
 * listener, skipped when serviceListener is null.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal class PermissionDeniedCallback(private val service: MeditationAudioService) : () -> Unit {
    override fun invoke() {
        service.serviceListener?.onPermissionDeniedError()
    }
}
