/*
 * Opt-out dialog fragment driven by DalroDexOptionsPresenter, which createPresenter builds from a
 * fragment argument and the injected SettingsRepository. After the activity is created, the
 * presenter is started. It then calls back through DalroDexOptionsView to show or hide the
 * checkbox and its label, attach listeners, open the FAQ or close the dialog. Button and checkbox
 * events go through companion helpers, which cast the stored presenter and forward to onConfirm,
 * onDismiss or setDisabled.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import app.meditation.usecases.ClearRepositoryUseCase
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.webview.view.WebViewActivity
import meditation.base.PresenterFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import app.repository.SettingsRepository
import dalrodex.DalroDexOptionsPresenter
import dalrodex.view.DalroDexOptionsView

/**
 * Dialog fragment whose behaviour lives in DalroDexOptionsPresenter. This class only shows or
 * hides views and forwards clicks and checkbox changes.
 */
class DontShowAgainDialog : PresenterFragment<BasePresenter2>(), DalroDexOptionsView, KodeinAware {

    override val kodein: Kodein = AppApplication.kodeinInstance
    private val appSettingsRepository: SettingsRepository by instance()

    companion object {
        // Argument key for the flag handed to the presenter.
        private const val EXTRA_DISPLAY_DONT_WANNA_SEE_ANYMORE = "DISPLAY_DONT_WANNA_SEE_ANYMORE"

        // A null presenter turns this into a no-op. The same holds for the other two helpers.
        private fun onOkClick(dialog: DontShowAgainDialog, v: View) {
            (dialog.presenter as DalroDexOptionsPresenter?)?.onConfirm()
        }

        private fun onCancelClick(dialog: DontShowAgainDialog, v: View) {
            (dialog.presenter as DalroDexOptionsPresenter?)?.onDismiss()
        }

        private fun onCheckedChanged(dialog: DontShowAgainDialog, buttonView: CompoundButton, isChecked: Boolean) {
            (dialog.presenter as DalroDexOptionsPresenter?)?.setDisabled(isChecked)
        }

    }

    /**
     * Optional contract for the host activity. openFaq notifies it only if the activity implements
     * it.
     */
    interface DontShowAgainHost {
        fun onFaqRequested()

        companion object {
            /** The host's FAQ request, as DispatchingClickListener dispatches a click on it. */
            @JvmStatic
            fun onPurchaseClick(host: DontShowAgainHost, v: View) = host.onFaqRequested()
        }
    }

    override fun createPresenter(context: Context): BasePresenter2 {
        // Missing arguments and a missing key both give true.
        val displayDontWannaSeeAnymore = arguments?.getBoolean(EXTRA_DISPLAY_DONT_WANNA_SEE_ANYMORE, true) ?: true
        return DalroDexOptionsPresenter(this, displayDontWannaSeeAnymore, ClearRepositoryUseCase(appSettingsRepository))
    }

    override fun getLayoutResId() = R.layout.dialog_samsung

    /**
     * onActivityCreated runs after onCreateView, so the presenter's callbacks can already find the
     * inflated views.
     */
    override fun onActivityCreated(b: Bundle?) {
        super.onActivityCreated(b)
        (presenter as DalroDexOptionsPresenter?)?.onInitialize()
    }

    override fun showOptOut() {
        view?.findViewById<CheckBox>(R.id.hide_samsung_dialog_checkbox)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.hide_samsung_dialog_checkbox_label)?.visibility = View.VISIBLE
    }

    /**
     * The host is notified first, then WebViewActivity opens with the FAQ URL. The dialog is
     * dismissed even when there is no activity to launch from.
     */
    override fun openFaq() {
        (activity as? DontShowAgainHost)?.onFaqRequested()
        activity?.run {
            val url = this@DontShowAgainDialog.getString(R.string.url_samsung_android_9_faq)
            startActivity(Intent(this, WebViewActivity::class.java).putExtra("EXTRA_URL", url))
        }
        dismiss()
    }

    /**
     * GONE also removes the space the checkbox and label take in the layout, unlike INVISIBLE.
     */
    override fun hideOptOut() {
        view?.findViewById<CheckBox>(R.id.hide_samsung_dialog_checkbox)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.hide_samsung_dialog_checkbox_label)?.visibility = View.GONE

    }

    /**
     * Closing requested by the presenter simply dismisses this fragment.
     */
    override fun finishView() {
        dismiss()
    }

    /**
     * If the view is not created yet, every lookup is null and no listener is attached.
     */
    override fun initializeListeners() {
        view?.findViewById<Button>(R.id.new_samsung_dialog_cancel)?.setOnClickListener { onCancelClick(this, it) }
        view?.findViewById<Button>(R.id.new_samsung_dialog_ok)?.setOnClickListener { onOkClick(this, it) }
        view?.findViewById<CheckBox>(R.id.hide_samsung_dialog_checkbox)?.setOnCheckedChangeListener { buttonView, isChecked -> onCheckedChanged(this, buttonView, isChecked) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the dialog window's default background transparent, so only the inflated layout is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
