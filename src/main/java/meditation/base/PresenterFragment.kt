/*
 * Base dialog fragment that pairs the start and stop screen tracking it inherits with a presenter
 * built from the host activity. That presenter also receives activity results and is destroyed
 * with the fragment.
 */
package meditation.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein

abstract class PresenterFragment<Presenter : BasePresenter2> : AnalyticsFragment() {

  protected val parentKodein: Kodein by closestKodein()

  /**
   * Null before onActivityCreated or without a host activity; callers use ?., so results arriving
   * in that state are dropped.
   */
  protected var presenter: Presenter? = null
    private set

  @LayoutRes abstract fun getLayoutResId(): Int

  protected abstract fun createPresenter(context: Context): Presenter

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    // Inflated without attaching, since the fragment manager places the returned view into the
    // container.
    return inflater.inflate(getLayoutResId(), container, false)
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
}
