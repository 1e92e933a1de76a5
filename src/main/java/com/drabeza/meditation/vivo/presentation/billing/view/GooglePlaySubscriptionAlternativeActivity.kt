/*
 * Shows a subscription screen with monthly, semesterly and annual plan cards and hands the
 * purchase to GooglePlaySubscriptionPresenter. The presenter comes from this activity's own Kodein
 * graph, which extends the parent graph with SubscriptionAlternativeModuleBinding, and is attached
 * in onCreate. Price callbacks from the view interface fill in one card each and reset the
 * selection to annual. Tapping a card records analytics and moves selectedPlan. The subscribe
 * button reads selectedPlan, tracks the price text on that card and calls the presenter's
 * subscribe method for that plan.
 */
package com.drabeza.meditation.vivo.presentation.billing.view

import analytics.SubscriptionScreenOpenEvent
import analytics.adjust.ContentAdjustEvent
import app.analytics.events.FavoriteEvent
import app.analytics.events.PlanSelectionEvent
import app.analytics.events.SubscriptionOptionsEvent
import adapter.PlanPagerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.BillingCloseButtonClickAnalyticsEvent
import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.util.extension.WrapContentViewPager
import meditation.base.PresenterActivity
import presenter.GooglePlaySubscriptionPresenter
import subscription.SubscriptionAlternativeView
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class GooglePlaySubscriptionAlternativeActivity : PresenterActivity(), SubscriptionAlternativeView, KodeinAware {

    // Plans enum
    enum class Plan(val viewId: Int, val titleRes: Int, val unitRes: Int, val descriptionRes: Int, val label: String, val slug: String) {
        /**
         * Each plan ties a card view id in the layout to its title, unit and description strings,
         * plus the label and slug sent with analytics events.
         */
        MONTHLY(
            R.id.viewSubscriptionPlanMonthly,
            R.string.subscription_alternative_title_price_one_month,
            R.string.subscription_alternative_unit_price_one_month,
            R.string.subscription_alternative_description_price_one_month,
            "Mensal", "mensal"
        ),
        SEMESTERLY(
            R.id.viewSubscriptionPlanSemesterly,
            R.string.subscription_alternative_title_price_6_months,
            R.string.subscription_alternative_unit_price_6_months,
            R.string.subscription_alternative_description_price_6_months,
            "Semestral", "semestral"
        ),
        ANNUAL(
            R.id.viewSubscriptionPlanAnnual,
            R.string.subscription_alternative_title_price_1_year,
            R.string.subscription_alternative_unit_price_1_year,
            R.string.subscription_alternative_description_price_1_year,
            "Anual", "anual"
        )
    }

    // Dependency graph: parent graph plus this screen's presenter binding
    override val kodein: Kodein = Kodein.lazy {
        // Kodein.lazy builds the graph on first use, so parentKodein is only read then; the
        // imported module supplies the presenter binding for this activity.
        extend(parentKodein)
        import(
            Kodein.Module(
                "Google Play Subscription Activity Module",
                init = SubscriptionAlternativeModuleBinding(this@GooglePlaySubscriptionAlternativeActivity)
            )
        )
    }

    // Presenter
    private val googlePlaySubscriptionPresenter: GooglePlaySubscriptionPresenter by instance()

    /**
     * The delegated property resolves the presenter from the lazy graph on first access and keeps
     * that instance afterwards.
     */
    override fun createPresenter(context: Context): BasePresenter2 = googlePlaySubscriptionPresenter

    // Analytics identifiers
    override val secondaryAnalyticsName: String = "screen_subscribe_google"
    override val analyticsScreenName: String = "subscribe_google_play"
    override val adjustAnalyticsScreenToken: String = "ADJUST_TOKEN_PLACEHOLDER"
    override val firebaseAnalyticsScreenName: String = "calmaapp:assinatura"

    // Layout
    override fun getLayoutResId(): Int = R.layout.activity_subscription_alternative_google_play

    // Selected plan
    private var selectedPlan: Plan = Plan.ANNUAL

    /**
     * Every lookup uses a nullable type and a safe call, so a view missing from the layout is
     * skipped without throwing; card taps only track and select, and only the subscribe button
     * starts a purchase.
     */
    override fun initializeListeners() {
        // Close button
        findViewById<ImageView?>(R.id.imageClose)?.setOnClickListener { onCloseClick() }

        // Subscribe button
        findViewById<Button?>(R.id.buttonSubscribe)?.setOnClickListener { onPlanSubscribeClick() }

        // Viewpager
        findViewById<WrapContentViewPager?>(R.id.viewPlanDescription)?.adapter = PlanPagerAdapter()

        // Monthly View
        findViewById<View?>(R.id.viewSubscriptionPlanMonthly)?.setOnClickListener { onMonthlyClick() }

        // Annual View
        findViewById<View?>(R.id.viewSubscriptionPlanAnnual)?.setOnClickListener { onAnnualClick() }

        // 6 months View
        findViewById<View?>(R.id.viewSubscriptionPlanSemesterly)?.setOnClickListener { onSemesterlyClick() }
    }

    override fun showPinInput() {
        // GONE hides the semesterly card and also frees its layout space; selectedPlan is not
        // changed here.
        findViewById<View?>(R.id.viewSubscriptionPlanSemesterly)?.visibility = View.GONE
    }

    override fun showSuccess() {
        findViewById<View?>(R.id.viewSubscriptionPlanMonthly)?.visibility = View.GONE
    }

    override fun showRetry() {
        // The positive button only dismisses the dialog, because its listener does nothing.
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.general_general_download)
            .setPositiveButton(R.string.fetish_general_try_again) { _, _ -> }
        dialog.show()
    }

    override fun showErrorDialog() {
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.subscription_error_message)
            .setPositiveButton(R.string.subscription_error_button) { _, _ -> }
        dialog.show()
    }

    override fun finishFlow() {
        findViewById<View?>(R.id.viewSubscriptionPlanAnnual)?.visibility = View.GONE
    }

    /**
     * The options event is tracked before the presenter is told, so it is recorded whatever the
     * presenter does next.
     */
    private fun onCloseClick() {
        SubscriptionOptionsEvent().track()
        (presenter as GooglePlaySubscriptionPresenter).onCloseClicked()
    }

    override fun showLoading() {
        findViewById<ProgressBar?>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar?>(R.id.progressBar)?.visibility = View.GONE
    }

    private fun onPlanSubscribeClick() {
        val plan = selectedPlan
        val value = plan.label
        val id = plan.slug
        val view = findViewById<View?>(plan.viewId)
        // The price is the text the card currently shows, as set by showPlanPrice, or empty if the
        // card or its price view is absent.
        val price = view?.findViewById<TextView?>(R.id.textPlanPrice)?.text?.toString() ?: ""

        // Analytics
        ContentAdjustEvent(value, price, 7).track()
        FavoriteEvent(id, price).track()

        // Dispatches on the plan captured at the start of the method and passes this activity to
        // the presenter's per-plan call.
        when (plan) {
            Plan.MONTHLY -> (presenter as GooglePlaySubscriptionPresenter).subscribeMonthly(this)
            Plan.SEMESTERLY -> (presenter as GooglePlaySubscriptionPresenter).subscribeSemesterly(this)
            Plan.ANNUAL -> (presenter as GooglePlaySubscriptionPresenter).subscribeAnnual(this)
        }
    }

    private fun onMonthlyClick() {
        trackPlanSelection(Plan.MONTHLY)
    }

    private fun onSemesterlyClick() {
        trackPlanSelection(Plan.SEMESTERLY)
    }

    private fun onAnnualClick() {
        trackPlanSelection(Plan.ANNUAL)
    }

    // ====== Plans logic
    private fun selectPlan(plan: Plan) {
        // selectedPlan is the state onPlanSubscribeClick reads. All borders are first made
        // INVISIBLE, which keeps their space, and then only the chosen card's border is shown.
        selectedPlan = plan

        // Plans
        Plan.values().forEach { otherPlan ->
            findViewById<View?>(otherPlan.viewId)?.findViewById<View?>(R.id.viewSubscriptionSelectedPlanBorder)
                ?.setVisibility(View.INVISIBLE)
        }

        findViewById<View?>(plan.viewId)?.findViewById<View?>(R.id.viewSubscriptionSelectedPlanBorder)
            ?.setVisibility(View.VISIBLE)
    }

    private fun showPlanPrice(plan: Plan, formatted: String) {
        // The !! makes the card a precondition: without the plan's view id in the layout this
        // throws NullPointerException, while the inner text views are optional.
        val baseLayout = this@GooglePlaySubscriptionAlternativeActivity.findViewById<View>(plan.viewId)!!
        val tvPlanTitle = baseLayout.findViewById<TextView?>(R.id.textPlanTitle)
        tvPlanTitle?.setText(plan.titleRes)
        val tvPlanUnit = baseLayout.findViewById<TextView?>(R.id.textPlanUnit)
        tvPlanUnit?.setText(plan.unitRes)
        val tvPlanPrice = baseLayout.findViewById<TextView?>(R.id.textPlanPrice)
        tvPlanPrice?.text = formatted
        val tvPlanDescription = baseLayout.findViewById<TextView?>(R.id.textPlanDescription)
        tvPlanDescription?.setText(plan.descriptionRes)

        val tvPlanProration = baseLayout.findViewById<TextView?>(R.id.textPlanProration)
        if (tvPlanProration != null) {
            // This one-month suffix is appended to every proration text, the monthly one included.
            val unit = " " + getString(R.string.subscription_alternative_description_price_one_month);

            val prorationTextResult = if (plan == Plan.MONTHLY) {
                "$formatted$unit"
            }
            else {
                // Drops the R$ symbol and spaces and turns the decimal comma into a dot, e.g. "R$
                // 239,90" becomes "239.90".
                val sanitizedPrice = formatted.replace("R$", "").replace(" ", "").replace(",",".")
                // Any text that is still not a plain number after stripping gives null, and the
                // proration text then becomes empty.
                val previewPlanPrice = try {
                    sanitizedPrice.toDouble()
                } catch (e: Exception) {
                    null
                }

                if (previewPlanPrice != null) {
                    // The MONTHLY branch cannot be reached here, since monthly is handled above,
                    // but a when used as an expression must cover every constant.
                    val divider = when(plan) {
                        Plan.MONTHLY -> 1.0
                        Plan.SEMESTERLY -> 6.0
                        Plan.ANNUAL -> 12.0
                    }

                    // Example: annual 239.90 / 12 = 19.991..., which the BRL formatter rounds to
                    // two digits as 19.99; the symbol and separators follow Locale.getDefault().
                    val prorationPrice = previewPlanPrice / divider
                    val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
                    formatter.maximumFractionDigits = 2
                    formatter.currency = Currency.getInstance("BRL")

                    "${formatter.format(prorationPrice)}$unit"
                } else {
                    ""
                }
            }

            tvPlanProration.text = prorationTextResult
        }

        // viewPlanDiscount is required in every card, since !! throws otherwise; only the annual
        // card gets the selected background.
        val viewDiscount = baseLayout.findViewById<View>(R.id.viewPlanDiscount)!!
        if (plan == Plan.ANNUAL) {
            viewDiscount.background = ContextCompat.getDrawable(this, R.drawable.bg_subscription_discount_selected)
        }
        else {
            viewDiscount.background = ContextCompat.getDrawable(this, R.drawable.bg_subscription_discount)
        }

        // Every call re-selects ANNUAL, whichever plan was rendered, and replaces any earlier
        // selection made by a card tap.
        selectPlan(Plan.ANNUAL)
        baseLayout.visibility = View.VISIBLE
    }

    /**
     * Each price callback fills one card: showPinError the semesterly one, showErrorMessage the
     * annual one and showInfoMessage the monthly one.
     */
    override fun showPinError(price: String) {
        showPlanPrice(Plan.SEMESTERLY, price)
    }

    override fun showErrorMessage(price: String) {
        showPlanPrice(Plan.ANNUAL, price)
    }

    override fun showInfoMessage(price: String) {
        showPlanPrice(Plan.MONTHLY, price)
    }

    /**
     * Uses the same price lookup as the subscribe path, with other tracking arguments; the plan is
     * selected only after both events are tracked.
     */
    private fun trackPlanSelection(plan: Plan) {
        val value = plan.label
        val id = plan.slug
        val view = findViewById<View?>(plan.viewId)
        val label = view?.findViewById<TextView?>(R.id.textPlanPrice)?.text?.toString() ?: ""

        // Analytics
        ContentAdjustEvent(value, label, 6).track()
        PlanSelectionEvent(id, label, 1).track()
        selectPlan(plan)
    }

    // ====== Navigation
    override fun close() {
        // close tracks the billing close event and finishes with RESULT_CANCELED, while onBack
        // tracks nothing and finishes with RESULT_OK, so the caller can tell the two exits apart.
        BillingCloseButtonClickAnalyticsEvent(analyticsScreenName).track()

        this.finishWithResult(Activity.RESULT_CANCELED)
    }

    override fun onBack() {
        this.setResult(Activity.RESULT_OK)
        this.finish()
    }

    // ====== View

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the base presenter is any other type.
        super.onCreate(savedInstanceState)
        (presenter as GooglePlaySubscriptionPresenter).attachView(this)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, so coming back to the screen from the background records another
        // open event.
        SubscriptionScreenOpenEvent().track()
    }
}
