/*
 * Base bottom sheet that inflates a subclass layout and owns a presenter, created once the host
 * activity exists, that receives activity results and is destroyed with the sheet.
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

abstract class PresenterBottomSheet<Presenter : BasePresenter2> : AnalyticsBottomSheetFragment() {

  protected val parentKodein: Kodein by closestKodein()

  /**
   * Null until onActivityCreated, and stays null if no activity is attached, so every call goes
   * through ?. and is skipped in that case.
   */
  protected var presenter: Presenter? = null
    private set

  @LayoutRes abstract fun getLayoutResId(): Int

  protected abstract fun createPresenter(context: Context): Presenter

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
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
