/*
 * Base dialog fragment that stamps the time in onStart and sends a screen event, then in onStop
 * sends a second event with the elapsed whole seconds since that stamp.
 */
package meditation.base

import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import app.analytics.events2.GenericScreenEvent
import java.util.concurrent.TimeUnit

abstract class AnalyticsFragment : DialogFragment() {

  private var startNanos: Long = 0
  private var stopNanos: Long = 0

  /**
   * Empty by default, which turns both events off; subclasses override it to opt in.
   */
  protected open val analyticsScreenName = ""

  override fun onStart() {
    super.onStart()

    startNanos = System.nanoTime()

    if (!TextUtils.isEmpty(analyticsScreenName))
      GenericScreenEvent(analyticsScreenName, 6).track()
  }

  override fun onStop() {
    super.onStop()

    stopNanos = System.nanoTime()

    if (!TextUtils.isEmpty(analyticsScreenName)) {
      val sessionDurationSeconds = TimeUnit.NANOSECONDS.toSeconds(stopNanos - startNanos)

      GenericScreenEvent(analyticsScreenName, sessionDurationSeconds, 5).track()
    }
  }
}
