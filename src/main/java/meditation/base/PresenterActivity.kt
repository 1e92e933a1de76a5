/*
 * Base activity that inflates a subclass layout, builds its presenter in onCreate, and forwards
 * activity results and destruction to that presenter, while tracking screen events around each
 * start and stop. Fragments are either stacked in the layout_main container or swapped into a
 * chosen container. Subclasses can react through onScreenStarted and onSessionEnded, which run
 * only after the primary screen event is sent.
 */
package meditation.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.analytics.events2.GenericScreenEvent
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.auth.analytics.adjust.base.SnAdjustAnalyticsEvent
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import common.BaseActivity
import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein
import java.util.concurrent.TimeUnit

abstract class PresenterActivity : BaseActivity() {

  protected val parentKodein: Kodein by closestKodein()

  /**
   * Set in onCreate, so onActivityResult and onDestroy rely on it already being initialised.
   */
  protected lateinit var presenter: BasePresenter2

  private var startNanos: Long = 0
  private var stopNanos: Long = 0

  protected open val adjustAnalyticsScreenToken = ""
  protected open val analyticsScreenName = ""
  protected open val firebaseAnalyticsScreenName = ""
  protected open val secondaryAnalyticsName = ""

  /**
   * Receives the same whole-second duration sent with the stop event, e.g. 42 for a 42.7 s visit.
   */
  protected open fun onSessionEnded(duration: Long) {}
  protected open fun onScreenStarted() {}

  // -1 means the subclass sets no content view
  @LayoutRes
  abstract fun getLayoutResId(): Int

  protected abstract fun createPresenter(context: Context): BasePresenter2

  /**
   * Adds the fragment on top of whatever is in layout_main, with fades in both directions, and
   * pushes it on the back stack under its simple class name so Back removes it again. The current
   * layout must contain that id.
   */
  fun addFragment(fragment: Fragment) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.setCustomAnimations(
      android.R.anim.fade_in,
      android.R.anim.fade_out,
      android.R.anim.fade_in,
      android.R.anim.fade_out
    )
    transaction.add(R.id.layout_main, fragment)
    transaction.addToBackStack(fragment.javaClass.simpleName)
    transaction.commit()
  }

  protected fun replaceFragment(
    fragment: Fragment,
    @IdRes containerViewId: Int?,
    savedInstanceState: Bundle?
  ) {

    // When state is being restored, the fragment manager brings back the previous fragments
    // itself, so replacing here would add a second copy. A null container also skips the replace.
    if (containerViewId != null && savedInstanceState == null) {

      supportFragmentManager.beginTransaction()
        .replace(containerViewId, fragment, fragment.javaClass.simpleName)
        .commit()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    presenter.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (getLayoutResId() != -1) setContentView(getLayoutResId())

    // Comes after setContentView, so the layout already exists when the presenter is built from
    // this activity.
    presenter =  createPresenter(this)
  }

  override fun onDestroy() {
    super.onDestroy()

    presenter.onDestroy()
  }

  override fun onStart() {
    super.onStart()

    startNanos = System.nanoTime()

    if (!TextUtils.isEmpty(analyticsScreenName)) GenericScreenEvent(analyticsScreenName, 6).track().let { onScreenStarted() }
    if (!TextUtils.isEmpty(secondaryAnalyticsName)) GenericScreenEvent(secondaryAnalyticsName, 3).track()
    if (!TextUtils.isEmpty(adjustAnalyticsScreenToken)) SnAdjustAnalyticsEvent(adjustAnalyticsScreenToken).track()
    if (!TextUtils.isEmpty(firebaseAnalyticsScreenName)) FirebaseScreenEvent(firebaseAnalyticsScreenName).track()
  }

  override fun onStop() {
    super.onStop()

    stopNanos = System.nanoTime()

    val sessionDurationSeconds = TimeUnit.NANOSECONDS.toSeconds(stopNanos - startNanos)
    if (!TextUtils.isEmpty(analyticsScreenName)) GenericScreenEvent(analyticsScreenName, sessionDurationSeconds, 5).track().let { onSessionEnded(sessionDurationSeconds) }
    if (!TextUtils.isEmpty(secondaryAnalyticsName)) GenericScreenEvent(secondaryAnalyticsName, sessionDurationSeconds, 2).track()
  }
}
