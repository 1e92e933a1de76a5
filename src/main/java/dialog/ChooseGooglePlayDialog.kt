/*
 * A dialog fragment that, once its button is pressed, opens the SMS app addressed to a fixed
 * number with a preset body and then closes. Control passes through the SmsPresenter it creates
 * and back again. Activity creation calls onInitialize, which calls back initialize to wire the
 * button. A click goes to onSmsClicked, which calls back navigateToHome.
 */
package dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import logging.logTag
import app.screen.SplashPresenter
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import meditation.base.PresenterFragment
import presenter.SmsPresenter

class ChooseGooglePlayDialog : PresenterFragment<BasePresenter2>(), SplashPresenter {

  companion object

  /**
   * The nullable cast turns a missing presenter into a no-op. A presenter of another type throws
   * ClassCastException.
   */
  fun onPurchaseClick(view: View) {
    val presenter = presenter as SmsPresenter?
    presenter?.onSmsClicked()
  }

  override fun getLayoutResId(): Int = R.layout.layout_google_dialog

  override fun createPresenter(context: Context): BasePresenter2 {
    return SmsPresenter(this)
  }

  /**
   * This runs after onCreateView, so the button that initialize looks up already exists.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val presenter = presenter as SmsPresenter?
    presenter?.onInitialize()
  }

  override fun initialize() {
    view?.findViewById<Button?>(R.id.choose_play_plan_btn_choose)?.setOnClickListener { onPurchaseClick(it) }
  }

  override fun navigateToHome() {
    try {
      var it = Intent(Intent.ACTION_VIEW)
      it.data = Uri.parse("sms:" + "6100")
      it.putExtra("sms_body", "MEDITAPOS")
      startActivity(it)
    } catch (e: ActivityNotFoundException) {
      Log.e(logTag(), "Didn't found sms activity", e)
    }
    // The dialog is dismissed whether or not an SMS app was found.
    dismiss()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
