/*
 * Hosts a bottom-tab screen whose three tabs (home, explore and profile) are fragments stacked in
 * one container and switched by showing one and hiding the others. A presenter drives start-up
 * through showLoading, hideLoading and showHome, and showHome creates the home fragment and shows
 * it first. Each click handler updates the tab bar through setActiveTab, tracks context-dependent
 * analytics, lazily adds the target fragment and then calls showFragment. The fields
 * currentFragment and lastSwitchNanos are shared state between switches: they decide which leave
 * and enter events fire and how long the previous tab counts as on screen.
 */
package com.drabeza.meditation.vivo.presentation.home.view

import app.di.AppComponentFactory
import app.meditation.usecases.FetchNewContentUseCase
import app.rating.ProfileFragment
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import com.drabeza.meditation.vivo.presentation.home.presenter.NavigationPresenter
import app.collection.cards.CollectionFragment
import app.favorites.FavoritesFragment
import java.util.concurrent.TimeUnit
import home.screen.HomeFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import meditation.base.PresenterActivity
import app.catalog.view.LoadingView
import contract.StateHolderView
import objective.ObjectiveFragment
import analytics.adjust.TokenAdjustEvent
import app.analytics.event.NavigationEvent
import app.analytics.event.TimedExploreEvent
import app.analytics.event.ExploreEvent
import app.analytics.event.OpenGoalEvent
import app.analytics.events2.OnboardingStartEvent
import app.analytics.OpeningDefaultEvent
import app.analytics.ScreenEvent
import app.analytics.TimedOpeningEvent
import account.CollectionHomeClickEvent
import account.CollectionProfileClickEvent
import account.ProfileEvent
import account.ProfileHomeClickEvent
import account.TimedEvent
import app.analytics.base.ButtonClickEvent
import clicks.ObjectiveHomeClickEvent
import library.FavoritesEvent

/**
 * The fragment fields stay null until their tab is first opened, and showFragment and the when
 * branches compare against them by equality.
 */
class NavigationActivity : PresenterActivity(), LoadingView, StateHolderView, KodeinAware {

    private var home: HomeFragment? = null
    private var explore: FavoritesFragment? = null
    private var profileFragment: ProfileFragment? = null
    private var currentFragment: Fragment? = null
    /**
     * Resolved lazily on first use, with every binding of the parent container available here.
     */
    override val kodein: Kodein = Kodein.lazy { extend(parentKodein) }

    /**
     * Marks home as active before any fragment exists, so the bar is correct while loading is
     * shown.
     */
    override fun initialize() {
        resetTabIcons()
        setActiveTab(Tab.HOME_ACTIVE)

        val texts = listOfNotNull(
            findViewById<TextView>(R.id.tvLabelHome),
            findViewById<TextView>(R.id.tvLabelExplore),
            findViewById<TextView>(R.id.tvLabelProfile)
        )

        // The same colour is the first gradient stop and the plain text colour.
        val pinkColor = Color.parseColor("#7C3BE2")

        texts.forEach { textView ->
            val paint = textView.paint
            // The gradient runs vertically over one line height and repeats, so a wrapped label
            // restarts it on each line; with null positions the five colours are spaced evenly.
            val textShader: Shader = LinearGradient(
                0f, 0f, 0f, textView.lineHeight.toFloat(),
                intArrayOf(
                    pinkColor,
                    Color.parseColor("#973FD3"),
                    Color.parseColor("#B343C4"),
                    Color.parseColor("#D848B0"),
                    Color.parseColor("#FF74A8")
                ),
                null, Shader.TileMode.REPEAT
            )
            paint.shader = textShader
            textView.setTextColor(pinkColor)

        }
        // Which handler each view id triggers is set only here; the tab that opens follows the
        // handler that is called, not the id of the view.
        findViewById<LinearLayout>(R.id.navExplore)?.setOnClickListener { onProfileClick(it) }
        findViewById<View>(R.id.btnHomeButton)?.setOnClickListener { onHomeTabClick(it) }
        findViewById<LinearLayout>(R.id.navProfile)?.setOnClickListener { onHomeButtonClick(it) }
        findViewById<LinearLayout>(R.id.btnHome)?.setOnClickListener { onProgressClick(it) }
    }

    /**
     * Selecting the already current fragment pops the back stack and returns early, so re-tapping
     * a tab fires no analytics and keeps the timer running.
     */
    private fun showFragment(fragment: Fragment?) {
        if (currentFragment == fragment) {
            popAllBackStack()
            return
        }

        val tx = supportFragmentManager.beginTransaction()
        tx.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        // The fragment must already have been added to flContent; show only toggles the visibility
        // of an added fragment.
        fragment?.let { tx.show(it) }
        home?.takeIf { it != fragment }?.let { tx.hide(it) }
        explore?.takeIf { it != fragment }?.let { tx.hide(it) }
        this.profileFragment?.takeIf { it != fragment }?.let { tx.hide(it) }
        // commit is asynchronous, while the back-stack pops below run immediately.
        tx.commit()

        popAllBackStack()

        // Track how long the previously shown tab stayed on screen
        if (lastSwitchNanos > 0) {
            // Whole seconds, truncated: a tab left after 90.7 s reports 90.
            val duration = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - lastSwitchNanos)
            // currentFragment still holds the tab being left, so these are leave events; the enter
            // events below match on the new fragment.
            when (currentFragment) {
                home -> {
                    TimedOpeningEvent(duration).track()
                    ScreenEvent(duration).track()
                }
                explore -> {
                    TimedExploreEvent(duration).track()
                    OpenGoalEvent(duration).track()
                }
                this.profileFragment -> {
                    TimedEvent(duration).track()
                }
            }
        }
        when (fragment) {
            home -> {
                OpeningDefaultEvent().track()
                ScreenEvent(2).track()
                TokenAdjustEvent(15).track()
                FirebaseScreenEvent("vivomeditacao:inicio").track()
            }
            explore -> {
                ExploreEvent().track()
                OpenGoalEvent().track()
                TokenAdjustEvent(14).track()
                FirebaseScreenEvent("vivomeditacao:assinantes:explorar-objetivos").track()
            }
            this.profileFragment -> {
                TokenAdjustEvent(16).track()
                ProfileEvent().track()
                FirebaseScreenEvent("vivomeditacao:assinantes:meu-perfil").track()
            }
        }

        // Resetting both fields here makes the next call measure the tab just shown.
        lastSwitchNanos = System.nanoTime()
        currentFragment = fragment
    }

    /**
     * The count is read once, and each entry is popped synchronously, so nested screens opened
     * inside a tab are gone before the next tab becomes visible.
     */
    private fun popAllBackStack() {
        val fm = supportFragmentManager
        val count = fm.backStackEntryCount
        if (count > 0) {
            repeat(count) {
                fm.popBackStackImmediate()
            }
        }
    }

    /**
     * Puts all three tabs into the inactive look: the off icon, the plain label hidden and the
     * inactive label shown. For home, iconRes and activeIconRes are the same drawable.
     */
    private fun resetTabIcons() {
        findViewById<ImageView>(R.id.ivHome)?.setImageResource(
            Tab.HOME_ACTIVE.iconRes
        )
        findViewById<TextView>(R.id.tvLabelHome)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvLabelHomeInactive)?.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.ivExplore)?.setImageResource(
            Tab.PROGRESS_ACTIVE.iconRes
        )
        findViewById<TextView>(R.id.tvLabelExplore)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvLabelExploreInactive)?.visibility = View.VISIBLE

        findViewById<ImageView>(R.id.ivProfile)?.setImageResource(
            Tab.PROFILE_ACTIVE.iconRes
        )
        findViewById<TextView>(R.id.tvLabelProfile)?.visibility = View.GONE
        findViewById<TextView>(R.id.tvLabelProfileInactive)?.visibility = View.VISIBLE
    }

    /**
     * Each list is ordered as icon, inactive label, active label, and the three lines below depend
     * on that order.
     */
    private fun setActiveTab(tab: Tab) {
        resetTabIcons()
        val views = when (tab) {
            Tab.HOME_ACTIVE -> listOf(
                findViewById<View>(R.id.ivHome),
                findViewById<View>(R.id.tvLabelHomeInactive),
                findViewById<View>(R.id.tvLabelHome)
            )

            Tab.PROGRESS_ACTIVE -> listOf(
                findViewById<View>(R.id.ivExplore),
                findViewById<View>(R.id.tvLabelExploreInactive),
                findViewById<View>(R.id.tvLabelExplore)
            )

            Tab.PROFILE_ACTIVE -> listOf(
                findViewById<View>(R.id.ivProfile),
                findViewById<View>(R.id.tvLabelProfileInactive),
                findViewById<View>(R.id.tvLabelProfile)
            )
        }

        (views.first() as? ImageView)?.setImageResource(tab.activeIconRes)
        (views[1] as View).visibility = View.GONE
        (views.last() as View).visibility = View.VISIBLE
    }

    /**
     * The first call creates the fragment and adds it with its class name as tag; later calls
     * reuse the same instance.
     */
    private fun showExploreFragment() {
        if (explore == null) {
            explore = FavoritesFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.flContent, explore!!, FavoritesFragment::class.java.simpleName)
                .commit()
        }
        showFragment(explore)
    }

    /**
     * The analytics choice uses the screen being left: a collection or objective detail opened
     * from explore fires an event with its name and id, and that event is skipped when either is
     * null. Otherwise the event depends on which tab is current.
     */
    private fun showHomeTab() {
        setActiveTab(Tab.HOME_ACTIVE)

        val fragment = findVisibleFragment()
        if (fragment is CollectionFragment && currentFragment == explore) {
            val collectionName = fragment.collectionName
            val collectionId = fragment.collectionId

            if (collectionName != null && collectionId != null) {
                CollectionHomeClickEvent(collectionName, collectionId).track()
            }
        } else if (fragment is ObjectiveFragment && currentFragment == explore) {
            val collectionName = fragment.objectiveName
            val collectionId = fragment.objectiveId

            if (collectionName != null && collectionId != null) {
                ObjectiveHomeClickEvent(collectionName, collectionId).track()
            }
        } else {
            when (currentFragment) {
                explore -> NavigationEvent(0).track()
                this.profileFragment -> ProfileHomeClickEvent().track()
            }
        }
        showFragment(home)
    }

    /**
     * currentFragment is read before showExploreFragment replaces it, so the event reflects the
     * tab the user came from; coming from explore itself fires nothing.
     */
    fun onProgressClick(view: View) {
        setActiveTab(Tab.PROGRESS_ACTIVE)

        when (currentFragment) {
            home -> FavoritesEvent(1).track()
            this.profileFragment -> object : ButtonClickEvent("profile", "explore") {}.track()
        }

        showExploreFragment()
    }

    /**
     * HomeFragment's way to the explore tab: the same switch as a click on it from home.
     */
    override fun navigate() {
        setActiveTab(Tab.PROGRESS_ACTIVE)
        showExploreFragment()
    }

    fun onHomeButtonClick(view: View) {
        showHomeTab()
    }

    fun onHomeTabClick(view: View) {
        showHomeTab()
    }

    /**
     * This follows the same pattern as showHomeTab, with profile-specific events, and then adds
     * the profile fragment lazily.
     */
    fun onProfileClick(view: View) {
        setActiveTab(Tab.PROFILE_ACTIVE)

        val fragment = findVisibleFragment()
        if (fragment is CollectionFragment && currentFragment == explore) {
            val collectionName = fragment.collectionName
            val collectionId = fragment.collectionId

            if (collectionName != null && collectionId != null) {
                CollectionProfileClickEvent(collectionName, collectionId).track()
            }
        } else if (fragment is ObjectiveFragment && currentFragment == explore) {
            val collectionName = fragment.objectiveName
            val collectionId = fragment.objectiveId

            if (collectionName != null && collectionId != null) {
                object : ButtonClickEvent(collectionName, collectionId) {}.track()
            }
        } else {
            when (currentFragment) {
                home -> NavigationEvent(1).track()
                explore -> OnboardingStartEvent(1).track()
            }
        }

        // The add transaction is queued before showFragment's own transaction, so the fragment is
        // attached before show runs on it.
        if (profileFragment == null) {
            profileFragment = ProfileFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.flContent, profileFragment!!, ProfileFragment::class.java.simpleName)
                .commit()
        }
        showFragment(profileFragment)
    }

    /**
     * Hides or shows only the bottom bar, which takes no space while gone; the content container
     * is left as it is.
     */
    fun setHomeVisible(visible: Boolean) {
        findViewById<ViewGroup>(R.id.footerNav)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A value of -1 means no switch has happened yet, which lets the first showFragment skip the
     * duration events.
     */
    private var lastSwitchNanos: Long = -1L

    /**
     * Checks the fragment manager's whole list, not only visible fragments: any attached
     * CollectionFragment wins, and an ObjectiveFragment counts only while explore is the current
     * tab.
     */
    private fun findVisibleFragment(): Fragment? {
        supportFragmentManager.fragments.firstOrNull { it is CollectionFragment }?.let {
            return it
        }
        supportFragmentManager.fragments.firstOrNull {
            it is ObjectiveFragment && currentFragment == explore
        }?.let {
            return it
        }
        return null
    }

    /**
     * Only the home fragment gets the result; nothing is forwarded when home has not been created
     * yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.home?.handleActivityResult(requestCode, resultCode)
    }

    /**
     * activeIconRes is used by setActiveTab and iconRes by resetTabIcons.
     */
    enum class Tab(
        @DrawableRes val activeIconRes: Int,
        @DrawableRes val iconRes: Int,
        @DrawableRes val textRes: Int,
        @DrawableRes val textActiveRes: Int
    ) {
        HOME_ACTIVE(
            R.drawable.ic_property_42_default_icon_on,
            R.drawable.ic_property_42_default_icon_on,
            R.drawable.tab_home_text,
            R.drawable.tab_home_text_active
        ),
        PROGRESS_ACTIVE(
            R.drawable.ic_explore_active_icon,
            R.drawable.ic_explore,
            R.drawable.tab_progress_text,
            R.drawable.tab_progress_text_active
        ),
        PROFILE_ACTIVE(
            R.drawable.ic_profile_internal_icon_on_17,
            R.drawable.ic_profile_internal_icon_off_17,
            R.drawable.tab_profile_text,
            R.drawable.tab_profile_text_active
        )
    }

    companion object {
        /**
         * The clear-task and new-task flags make this activity the root of a fresh task, so
         * screens opened before it cannot be reached with back.
         */
        fun createIntent(context: Context, extras: Bundle) =
            Intent(context, NavigationActivity::class.java).apply {
                putExtras(extras)
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
    }

    override fun getLayoutResId(): Int = R.layout.activity_navigation

    override fun createPresenter(context: Context): BasePresenter2 {
        // Supplied by the Kodein container declared above.
        val fetchNewContentUseCase: FetchNewContentUseCase by instance()
        return NavigationPresenter(this, AppComponentFactory.appContentStateUseCase(), fetchNewContentUseCase)
    }

    /**
     * The exact inverse of showLoading: progress hidden, with the bar, divider and content shown.
     */
    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.footerNav)?.visibility = View.VISIBLE
        findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.flContent)?.visibility = View.VISIBLE
    }

    /**
     * Each call builds and adds a new HomeFragment and replaces the field.
     * attachNavigationView(this) gives the fragment the navigate callback that leads to explore.
     */
    override fun showHome() {
        val homeFragment = HomeFragment()
        homeFragment.attachNavigationView(this)
        home = homeFragment
        home?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContent, it, HomeFragment::class.java.simpleName)
                .commit()
        }
        showFragment(home)
    }

    /**
     * The cast depends on createPresenter returning a NavigationPresenter, which the method does.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (presenter as NavigationPresenter).onInitialize()
    }

    /**
     * Hides the bar and content together, so no tab can be clicked until hideLoading runs.
     */
    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.footerNav)?.visibility = View.GONE
        findViewById<View>(R.id.divider)?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.flContent)?.visibility = View.GONE
    }

    override fun showBanner() {}

    override fun hideBanner() {}
}
