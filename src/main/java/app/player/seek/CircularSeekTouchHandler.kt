/*
 * Turns touches on a round dial into seek positions. A down event resets state. Each move turns
 * the finger position, taken relative to getCenter, into a clockwise fraction of a turn from 12
 * o'clock and reports it. On up, the last accepted fraction is reported as a percentage, but only
 * if some move was accepted.
 */
package app.player.seek

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

class CircularSeekTouchHandler constructor(private val seekInterface: CircularSeekCallback) {

    enum class PlaybackState {
        NOT_STARTED,
        PLAYING,
        PAUSED
    }

    /**
     * -1 marks that no move has been accepted yet in this gesture.
     */
    private var lastAngle = -1f
    private var dragging = false

    fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastAngle = -1f
            dragging = false
            return true
        } else if (event.action == MotionEvent.ACTION_MOVE) {

            val center = seekInterface.getCenter()
            // Y is negated because screen y grows downward, so the vector uses math axes.
            val vector = PointF((event.x - center.x), (-(event.y - center.y)))

            val angleRadians = Math.atan2(vector.y.toDouble(), vector.x.toDouble())
            var angleDegrees = angleRadians * 180 / Math.PI
            // Convert to a clockwise angle measured from the 12 o'clock position
            if (vector.x >= 0 && vector.y >= 0) {
                // A finger straight right gives atan2 0, so 90 degrees, which is 0.25 of a turn.
                angleDegrees = 90 - angleDegrees
            }
            if (vector.x > 0 && vector.y < 0) {
                angleDegrees = -angleDegrees + 90
            }
            if (vector.x < 0 && vector.y < 0) {
                angleDegrees = -angleDegrees + 90
            }
            if (vector.x < 0 && vector.y > 0) {
                angleDegrees = 450 - angleDegrees
            }

            // Fraction of a full turn
            val angle = angleDegrees.toFloat() / 360

            // The first move is always accepted; after that only small steps are,
            // so the circle cannot jump from the end to the beginning (or back).
            val checkGap = lastAngle == -1f || Math.abs(lastAngle - angle) <= 0.2
            // A jump from 0.95 to 0.05 differs by 0.9, so it is ignored and lastAngle stays put.
            if (checkGap) {
                lastAngle = angle
                seekInterface.onAngleChanged(angle)
                dragging = true
            }
            return true
        } else if (event.action == MotionEvent.ACTION_UP) {
            if (dragging) {
                // A lastAngle of 0.875 gives 87; toInt truncates, so 0.999 gives 99.
                seekInterface.onSeekFinished((lastAngle * 100).toInt())
                dragging = false
            }
            return true
        }
        return false
    }
}
