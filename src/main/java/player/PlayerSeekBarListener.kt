/*
 * Relays every seek-bar change from the background-track sheet to its presenter, and logs each
 * value as an analytics event.
 */
package player

import android.widget.SeekBar
import app.analytics.events.MeditationOptionsEvent

class PlayerSeekBarListener(val fragment: BackgroundTrackDialogFragment) : SeekBar.OnSeekBarChangeListener {
    /**
     * z is not checked, so programmatic changes such as setProgress also log and call
     * updateProgress.
     */
    override fun onProgressChanged(bar: SeekBar, i: Int, z: Boolean) {
        MeditationOptionsEvent(i.toString(), 0).track()
        with(BackgroundTrackDialogFragment) {
            getPresenter(fragment)?.updateProgress(i)
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {}

}
