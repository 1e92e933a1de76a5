/*
 * Callbacks a circular seek handler uses to get the dial center and report angles.
 */
package app.player.seek

import android.graphics.Point

interface CircularSeekCallback {
    fun onAngleChanged(angle: Float)
    fun onSeekFinished(angle: Int)
    fun getCenter(): Point
}
