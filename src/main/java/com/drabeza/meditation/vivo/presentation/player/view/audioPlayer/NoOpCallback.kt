/*
 * Provides a single shared function object whose invoke does nothing, usable wherever a () -> Unit
 * is required.
 */
package com.drabeza.meditation.vivo.presentation.player.view.audioPlayer

internal object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
