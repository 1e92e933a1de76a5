/*
 * Hosts the Google Play plan list as the view half of ChooseGooglePlayPlanPresenter. After
 * onActivityCreated, the presenter configures the RecyclerView and the FAQ link. Plan taps from
 * ChooseGooglePlayPlanAdapter go to the presenter, which swaps the content and loading layouts
 * while a purchase runs. On success, the presenter asks this fragment to report its finished state
 * with SUCCESS as the next screen. The presenter's subscriptions are released in onDestroy.
 */
package com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationGooglePlaySkuPlan
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationRenewPeriod
import com.drabeza.blockbuilder.billing.configuration.PlanListDirection
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.adapter.ChooseGooglePlayPlanAdapter
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.presenter.ChooseGooglePlayPlanPresenter
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.provideChooseGooglePlayPlanPresenter
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.flow.util.PaddingItemDecoration
import logging.logTag

internal class ChooseGooglePlayPlanFragment :
    BillingTrackingStageFragment(),
    ChooseGooglePlayPlanView,
    ChooseGooglePlayPlanAdapter.Listener {

    private val presenter: ChooseGooglePlayPlanPresenter by lazy { provideChooseGooglePlayPlanPresenter(this) }
    /**
     * lazy runs the lookup once, on first access, and keeps the result, null included. Both
     * layouts must therefore first be touched after the view exists, and hideLoading from
     * onInitialize does that.
     */
    private val contentLayout by lazy { view?.findViewById<ViewGroup>(R.id.choose_google_play_plan_content_layout) }
    private val loadingLayout by lazy { view?.findViewById<View>(R.id.choose_google_play_plan_loading) }

    override val analyticsScreenName: String = "subscribe_google_play"
    override val alternativeAnalyticsScreenName: String = "screen_subscribe_google"
    override val layoutResId = R.layout.choose_google_play_plan_skin

    override fun displayInitializationInfo(
        googlePlayPlans: List<BillingConfigurationGooglePlaySkuPlan>,
        isGooglePlayPlanColorEnabled: Boolean,
        listDirection: PlanListDirection,
        listItemPadding: Float
    ) {
        // Maps the configured direction onto a RecyclerView orientation, so HORIZONTAL becomes
        // RecyclerView.HORIZONTAL. The when has no else branch, so a new PlanListDirection value
        // would stop this from compiling.
        val orientation = when (listDirection) {
            PlanListDirection.HORIZONTAL -> RecyclerView.HORIZONTAL
            PlanListDirection.VERTICAL -> RecyclerView.VERTICAL
        }
        view?.findViewById<RecyclerView?>(R.id.choose_google_play_plan_plans_recycler)?.layoutManager =
            LinearLayoutManager(context, orientation, false)
        // Each call adds another decoration on top of earlier ones, so spacing builds up if this
        // runs more than once on the same RecyclerView. The padding value goes through the dp
        // extension first.
        view?.findViewById<RecyclerView?>(R.id.choose_google_play_plan_plans_recycler)?.addItemDecoration(
            PaddingItemDecoration(listItemPadding.dp)
        )
        // The adapter calls back into this fragment as its Listener, which is how plan taps reach
        // onGooglePlayPlanClick below.
        view?.findViewById<RecyclerView?>(R.id.choose_google_play_plan_plans_recycler)?.adapter =
            ChooseGooglePlayPlanAdapter(
                listener = this,
                activity = activity!!,
                itemList = googlePlayPlans,
                isGooglePlayPlanColorEnabled = isGooglePlayPlanColorEnabled
            )
    }

    /**
     * hideLoading and showLoading are exact opposites, toggling the same two layouts between GONE
     * and VISIBLE.
     */
    override fun hideLoading() {
        loadingLayout?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
    }

    override fun initializeListeners() {
        view?.findViewById<TextView?>(R.id.choose_google_play_plan_faq_text)?.setOnClickListener {
            presenter.openFaqPage()
        }
    }

    override fun navigateToSuccessScreen() {
        // The finished state carries the next-screen choice as the "NEXT_SCREEN" extra rather than
        // navigating from here.
        with(Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.SUCCESS)) {
            notifyFinishedState(this)
        }
    }

    /**
     * Initialization waits until this point because displayInitializationInfo needs the activity
     * and the view lookups need the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onInitialize()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release the subscriptions it holds once the fragment is destroyed.
        presenter.releaseSubscriptions()
    }

    override fun onGooglePlayPlanClick(
        index: Int,
        planName: String,
        activity: Activity,
        period: BillingConfigurationRenewPeriod?
    ) {
        // The adapter's index becomes the plan index that the purchase flow uses to pick the plan.
        presenter.onGooglePlayPlanClick(index, planName, activity, period)
    }

    override fun openUrl(url: String?) {
        // A null or empty FAQ url is only logged, so the tap has no visible effect.
        if (url.isNullOrEmpty()) {
            BlockBuilderLogger.e(logTag(), "FAQ url received was null or empty")
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    override fun showLoading() {
        contentLayout?.visibility = View.GONE
        loadingLayout?.visibility = View.VISIBLE
    }

    companion object {

        /**
         * Creates the fragment with no arguments, because all setup comes from BillingModule
         * through the presenter.
         */
        fun newInstance() = ChooseGooglePlayPlanFragment()

        /** The shared click listener's (DispatchingClickListener) form of the FAQ tap. */
        fun onFaqClick(fragment: ChooseGooglePlayPlanFragment, view: View) = fragment.presenter.openFaqPage()
    }
}
