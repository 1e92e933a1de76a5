/*
 * First onboarding page, where the user enters a name. It prefills the field with the saved
 * profile name when that is not blank. A UserNameWatcher keeps the greeting label in step with the
 * field, and the continue button goes to a DispatchingClickListener bound to this fragment.
 */
package app.onboarding

import com.drabeza.meditation.vivo.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.AppContextHolder
import app.subscription.UserPreferences
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import meditation.base.PresenterNavFragment

class UserNameFragment : PresenterNavFragment<BasePresenter2>() {
    override fun getLayoutResId(): Int = R.layout.fragment_user_name
    private val manager: UserPreferences by lazy { AppContextHolder.getUserPreferences() }

    override fun createPresenter(context: Context): BasePresenter2 {
        return BasePresenter2.create(context)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = this.view?.findViewById<EditText>(R.id.user_name_input)
        // The watcher is attached before the prefill, so setting a saved name also updates the
        // greeting label.
        input?.addTextChangedListener(UserNameWatcher(this))
        val saved = manager.getUserProfile().userName
        if (!saved.isBlank()) {
            this.view?.findViewById<EditText>(R.id.user_name_input)?.setText(saved)
        }
        this.view?.findViewById<TextView>(R.id.go_to_continue_btn)?.setOnClickListener(DispatchingClickListener(this))
    }

    /**
     * Tracks no screen event, unlike the other pages.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    }


    companion object {
        const val defaultValue = 0
    }
}
