package com.drabeza.meditation.vivo.presentation.profile.view

import app.analytics.SubscribeOrContactUsEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import meditation.base.PresenterActivity
import com.drabeza.android.feedback_controller_android.fragments.FeedbackFragment
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import core.FeedbackView
import presenter.FeedbackPresenter

/**
 * Hosts a FeedbackFragment under a custom toolbar. Back presses from the toolbar icon are tracked
 * and handled directly, while the home menu item and closing with a result go through
 * FeedbackPresenter.
 */
class FeedbackActivity : PresenterActivity(), FeedbackView {

    override val analyticsScreenName: String = "contact_us"

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, FeedbackActivity::class.java)
        }

        // The static form that DispatchingClickListener calls for the back icon.
        @JvmStatic
        fun onBackClicked(activity: FeedbackActivity, view: View) = activity.onBackClicked(view)
    }

    fun onBackClicked(view: View) {
        // The analytics event is sent before the activity handles the back press.
        SubscribeOrContactUsEvent(1).track()
        super.onBackPressed()
    }

    override fun bindToolbar() {
    }

    override fun getLayoutResId(): Int = R.layout.activity_feedback

    override fun createPresenter(context: Context): BasePresenter2 {
        return FeedbackPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (presenter as FeedbackPresenter).onInitialize()

        // A new FeedbackFragment replaces the container's content on every onCreate, including
        // when the activity is recreated.
        replaceFragment(FeedbackFragment(), R.id.fragment_container, null)
        findViewById<ImageView>(R.id.toolbar_back_icon)?.setOnClickListener(DispatchingClickListener(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the home item triggers an action, but the method returns true for every item,
            // so all other items are consumed silently.
            android.R.id.home -> (presenter as FeedbackPresenter).onBackClicked()
        }
        return true
    }

    override fun finishWithResult() {
        // An empty Intent is set as the RESULT_OK data before finishing.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

}
