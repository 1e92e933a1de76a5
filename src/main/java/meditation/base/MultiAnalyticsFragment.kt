/*
 * Base fragment that sends up to four kinds of screen event when it starts, each only if the
 * subclass supplies a non-empty name or token. On stop it measures the seconds since the onStart
 * stamp and sends duration events only for the GenericScreenEvent names. The
 * SnAdjustAnalyticsEvent and FirebaseScreenEvent fire once per start and carry no duration.
 */
package meditation.base

import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.analytics.events2.GenericScreenEvent
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.auth.analytics.adjust.base.SnAdjustAnalyticsEvent
import java.util.concurrent.TimeUnit

abstract class MultiAnalyticsFragment : Fragment() {

  private var startNanos: Long = 0
  private var stopNanos: Long = 0

  protected open val analyticsScreenName = ""
  private val secondaryAnalyticsName = ""
  protected open val adjustAnalyticsScreenToken = ""
  protected open val firebaseAnalyticsScreenName = ""

  override fun onStart() {
    super.onStart()

    startNanos = System.nanoTime()

    if (!TextUtils.isEmpty(analyticsScreenName)) GenericScreenEvent(analyticsScreenName, 6).track()
    if (!TextUtils.isEmpty(secondaryAnalyticsName)) GenericScreenEvent(secondaryAnalyticsName, 3).track()
    if (!TextUtils.isEmpty(adjustAnalyticsScreenToken)) SnAdjustAnalyticsEvent(adjustAnalyticsScreenToken).track()
    if (!TextUtils.isEmpty(firebaseAnalyticsScreenName)) FirebaseScreenEvent(firebaseAnalyticsScreenName).track()
  }

  override fun onStop() {
    super.onStop()

    stopNanos = System.nanoTime()

    // Computed before the checks because both calls below share it; 65.4 s of elapsed time gives
    // 65.
    val sessionDurationSeconds = TimeUnit.NANOSECONDS.toSeconds(stopNanos - startNanos)

    if (!TextUtils.isEmpty(analyticsScreenName)) GenericScreenEvent(analyticsScreenName, sessionDurationSeconds, 5).track()
    if (!TextUtils.isEmpty(secondaryAnalyticsName)) GenericScreenEvent(secondaryAnalyticsName, sessionDurationSeconds, 2).track()
  }
}
