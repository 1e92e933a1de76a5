/*
 * Final onboarding page: it shows its layout, hands the next button to a DispatchingClickListener
 * bound to this fragment, and tracks a screen event whenever the pager reports it as visible.
 */
package app.onboarding

import com.drabeza.meditation.vivo.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.analytics.events2.GenericScreenEvent
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import meditation.base.PresenterNavFragment

class CustomExperienceFiveFragment : PresenterNavFragment<BasePresenter2>() {
    override fun getLayoutResId(): Int = R.layout.fragment_custom_five

    override fun createPresenter(context: Context): BasePresenter2 {
        return BasePresenter2.create(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<TextView>(R.id.experience_five_next_btn)?.setOnClickListener(DispatchingClickListener(this))
    }

    /**
     * The pager calls this as pages change, with true for the page being shown, so the event fires
     * on each visit rather than only when the view is first created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            GenericScreenEvent("screen_custom_experience_5", 3).track()
        }
    }
    companion object {
        const val defaultIndex = 0
    }
}
