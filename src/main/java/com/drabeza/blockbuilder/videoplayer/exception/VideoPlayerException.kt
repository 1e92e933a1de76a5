/*
 * Exception subclass that carries only a message string and no cause.
 */
package com.drabeza.blockbuilder.videoplayer.exception

class VideoPlayerException constructor(message: String) : Exception(message)
