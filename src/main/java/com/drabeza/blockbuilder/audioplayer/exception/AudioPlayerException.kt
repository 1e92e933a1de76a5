/*
 * Declares the exception raised for audio player failures, carrying only a message.
 */
package com.drabeza.blockbuilder.audioplayer.exception

internal class AudioPlayerException(message: String) : Exception(message)
