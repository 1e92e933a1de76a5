/*
 * Base navigation fragment that adds multi-event screen tracking to a presenter built from the
 * host activity. It opens further fragments by handing them to that activity's back-stacked
 * container.
 */
package meditation.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein

abstract class PresenterNavFragment<Presenter : BasePresenter2> : MultiAnalyticsFragment() {

  protected val parentKodein: Kodein by closestKodein()

  /**
   * Readable from outside, but only this class assigns it, in onActivityCreated; null before then.
   */
  var presenter: Presenter? = null
    private set

  @LayoutRes abstract fun getLayoutResId(): Int

  protected abstract fun createPresenter(context: Context): Presenter

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    return inflater.inflate(getLayoutResId(), container, false)
  }

  protected fun openFragment(fragment: Fragment) {
    // The host must be a PresenterActivity or null, since any other type makes this cast throw. A
    // finishing activity is skipped so nothing is added to a closing screen.
    val activity = activity as PresenterActivity?
    if (activity != null && !activity.isFinishing) {
      activity.addFragment(fragment)
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    activity?.let { presenter = createPresenter(it) }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    presenter?.onActivityResult(requestCode, resultCode, data)
  }

  override fun onDestroy() {
    presenter?.onDestroy()

    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
