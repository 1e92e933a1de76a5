/*
 * Bridges DisableDalroDexPresenter to a host ConsentView. The inner presenter calls back into this
 * class through DalroDexView. initialize must be called to start the presenter. When
 * initViewPermission arrives, accept, reject and the checkbox are routed to the presenter's
 * onConfirm, onDismiss and setDisabled. Each dismiss or finish request is passed on to the host.
 */
package app.settings

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import app.meditation.usecases.ClearRepositoryUseCase
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import app.repository.SettingsRepository
import dalrodex.DisableDalroDexPresenter
import dalrodex.view.DalroDexView

/**
 * Adapts DalroDexView callbacks to the host ConsentView and wires the dialog buttons itself
 * from the host activity's views.
 */
class ConsentPresenter(host: ConsentPresenter.ConsentView) : DalroDexView, KodeinAware {

    private val view = host
    override val kodein: Kodein = AppApplication.kodeinInstance

    /**
     * Resolved from the application's Kodein container the first time it is read.
     */
    private val appSettingsRepository: SettingsRepository by instance()
    /**
     * Lazy, so the presenter and the repository lookup happen only on first use, through
     * initialize or a control event.
     */
    private val presenter by lazy {
        DisableDalroDexPresenter(this, ClearRepositoryUseCase(appSettingsRepository))
    }

    interface ConsentView {

        fun dismissView()

        fun finishView()

        fun getActivity(): Activity?
    }

    /**
     * Both host calls are made, finishView first and then dismissView.
     */
    override fun dismissView() {
        view.finishView()
        view.dismissView()
    }

    override fun finishView() {
        view.finishView()
    }

    override fun initViewPermission(checked: Boolean) {
        // With no activity the method returns at once and no listeners are attached.
        val activity = view.getActivity() ?: return

        val acceptBtn = activity.findViewById<Button>(R.id.new_samsung_dialog_accept)
        val rejectBtn = activity.findViewById<Button>(R.id.new_samsung_dialog_reject)
        val chk = activity.findViewById<CheckBox>(R.id.hide_samsung_dialog_checkbox)

        // The initial state is set before the checkbox listener is attached. On first setup this
        // keeps it from being reported back as a user change through setDisabled.
        chk?.isChecked = checked
        acceptBtn?.setOnClickListener { onAcceptClick(this, it) }
        rejectBtn?.setOnClickListener { onRejectClick(this, it) }
        chk?.setOnCheckedChangeListener { buttonView, isChecked -> onToggleChanged(this, buttonView, isChecked) }
    }

    /**
     * Creates the inner presenter if needed and starts it. Controls only get listeners once the
     * presenter calls initViewPermission.
     */
    fun initialize() {
        presenter.onInitialize()
    }

    /**
     * Helpers take the presenter explicitly and forward each control to the matching
     * DisableDalroDexPresenter action.
     */
    companion object {
        private fun onAcceptClick(presenter: ConsentPresenter, v: View) {
            presenter.presenter.onConfirm()
        }

        private fun onRejectClick(presenter: ConsentPresenter, v: View) {
            presenter.presenter.onDismiss()
        }

        private fun onToggleChanged(presenter: ConsentPresenter, v: CompoundButton, checked: Boolean) {
            presenter.presenter.setDisabled(checked)
        }
    }
}
