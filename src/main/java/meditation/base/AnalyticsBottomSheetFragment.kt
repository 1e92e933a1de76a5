/*
 * Base bottom sheet that tracks a screen event when it starts and, on stop, a second event
 * carrying how long it was visible. Both are sent only when a subclass overrides
 * analyticsScreenName with a non-empty value.
 */
package meditation.base

import android.text.TextUtils
import app.analytics.events2.GenericScreenEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.TimeUnit

abstract class AnalyticsBottomSheetFragment : BottomSheetDialogFragment() {

  private var startNanos: Long = 0
  private var stopNanos: Long = 0

  protected open val analyticsScreenName = ""

  override fun onStart() {
    super.onStart()

    startNanos = System.nanoTime()

    if (!TextUtils.isEmpty(analyticsScreenName))
      GenericScreenEvent(analyticsScreenName, 6)
        .track()
  }

  override fun onStop() {
    super.onStop()

    stopNanos = System.nanoTime()

    if (!TextUtils.isEmpty(analyticsScreenName)) {

      // Truncates to whole seconds, so 1.9 s of elapsed nanoseconds reports 1.
      val sessionDurationSeconds = TimeUnit.NANOSECONDS.toSeconds(stopNanos - startNanos)

      GenericScreenEvent(analyticsScreenName, sessionDurationSeconds, 5)
        .track()
    }
  }
}
