/*
 * Serializable callback that is told when playback ends or moves to a new index.
 */
package com.drabeza.blockbuilder.videoplayer.model

import java.io.Serializable

interface PlaylistListener : Serializable {
    fun onPlayEnded()
    fun onPlayNext(newIndex: Int)
}
