/*
 * Shows the user's profile screen: greeting, meditation statistics, phone row, notification toggle
 * and rows that open other screens. The fragment implements ProfileView and passes itself to a
 * lazily built ProfilePresenter. Clicks flow from views to presenter methods, and the presenter
 * calls back the show and open methods. After the view is created, setup is handed to
 * InflateViewAction on a new thread, while onResume and onHiddenChanged reapply the status bar
 * style and ask the presenter to refresh. Companion wrappers give other classes in the package
 * access to the private presenter and the internal helpers.
 */
package app.rating

import app.core.AppContextHolder
import app.presenter.ProfilePresenter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import analytics.adjust.TokenAdjustEvent
import app.analytics.events.NotificationsToggleEvent
import app.analytics.events.ProfileDownloadsEvent
import app.analytics.events.ProfileEditEvent
import app.analytics.events.ProfileVideoEvent
import app.di.AppComponentFactory
import app.logging.CrashlyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.about.AboutSatyaActivity
import com.drabeza.meditation.vivo.presentation.downloads.view.DownloadsActivity
import com.drabeza.meditation.vivo.presentation.profile.view.FeedbackActivity
import com.drabeza.meditation.vivo.presentation.profile.view.ProfileEditActivity
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileItemWithIconAndArrow
import com.drabeza.meditation.vivo.presentation.profile.view.components.ProfileToggleItemWithIcon
import com.drabeza.meditation.vivo.presentation.settings.view.AlarmActivity
import com.drabeza.meditation.vivo.presentation.settings.view.SettingsActivity
import com.drabeza.meditation.vivo.presentation.video.view.VideoActivity
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class ProfileFragment : Fragment(), ProfileView {

    /**
     * Built on first access, so whichever of setupItems, a click, onResume or onDestroy touches it
     * first creates it; that one instance serves the whole fragment lifetime.
     */
    private val presenter by lazy {
        ProfilePresenter(
            this,
            AppContextHolder.getUserPreferences(),
            AppComponentFactory.authRepository(),
            AppComponentFactory.intWrapper(),
            CrashlyticsLogger(FirebaseCrashlytics.getInstance())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.profile_fragment, container, false)
    }

    companion object {
        const val INITIAL_VALUE = 0

        // Static forms that FragmentAttachRunnable and RatingClickListener call.
        @JvmStatic
        fun applyTheme(fragment: ProfileFragment) = fragment.applyStatusBarStyle()

        @JvmStatic
        fun setupItems(fragment: ProfileFragment) = fragment.setupItems()

        @JvmStatic
        fun presenterOf(fragment: ProfileFragment) = fragment.presenter

        @JvmStatic
        fun showProfile(fragment: ProfileFragment, userProfile: UserProfile) = fragment.showUserName(userProfile)

        @JvmStatic
        fun onEditProfileClick(fragment: ProfileFragment, v: View) = fragment.presenter.onEditProfileClicked()

        /**
         * The "manage subscriptions" row: subscription, logout and account deletion live in Settings.
         */
        @JvmStatic
        fun onLogoutClick(fragment: ProfileFragment, v: View) = fragment.presenter.onSettingsClicked()

        /**
         * Same target as onLogoutClick: account deletion is also reached through Settings.
         */
        @JvmStatic
        fun onDeleteAccountClick(fragment: ProfileFragment, v: View) = fragment.presenter.onSettingsClicked()

        @JvmStatic
        fun onSupportClick(fragment: ProfileFragment, v: View) = fragment.presenter.onFeedbackClicked()

        @JvmStatic
        fun onHelpClick(fragment: ProfileFragment, v: View) = fragment.presenter.onAboutClicked()

        /**
         * A new RatingClickListener is built for every click and handles it at once.
         */
        @JvmStatic
        fun onRateClick(fragment: ProfileFragment, v: View) = RatingClickListener(fragment, 2).onClick(v)

        @JvmStatic
        fun onShareClick(fragment: ProfileFragment, v: View) {
            // Plain-text share whose body is the my_profile_share string; the chooser is given no
            // title.
            val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.my_profile_share))
            fragment.startActivity(Intent.createChooser(share, null))
        }
    }

    /**
     * Turns a second count into a short label: under a minute gives "-", under an hour whole
     * minutes, otherwise hours plus zero-padded leftover minutes; partial minutes are truncated.
     */
    private fun formatDuration(seconds: Int): String {
        return when {
            // For example, 59 gives "-".
            seconds < 60 -> "-"
            seconds < 3600 -> {
                val minutes = TimeUnit.SECONDS.toMinutes(seconds.toLong())
                // For example, 600 gives "10 min" and 3599 gives "59 min".
                String.format("%d min", minutes)
            }
            else -> {
                val miliSegundos = TimeUnit.SECONDS.toMillis(seconds.toLong())
                // For example, 3725 s becomes 3725000 ms, which is 1 hour and 62 minus 60 minutes,
                // giving "1h 02min"; formatting uses the default locale.
                String.format(
                    "%dh %02dmin",
                    TimeUnit.MILLISECONDS.toHours(miliSegundos),
                    TimeUnit.MILLISECONDS.toMinutes(miliSegundos) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(miliSegundos)
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs InflateViewAction with this fragment on a newly started thread, so onViewCreated
        // returns without waiting for it.
        thread(block = InflateViewAction(this))
    }

    // Sets icons, titles and click listeners of the profile items
    internal fun setupItems() {
        // The presenter is told first; every row lookup below goes through view?, so without a
        // view nothing else happens, and the !! lookups require each row layout to contain those
        // child ids.
        presenter.onViewsSetUp()

        this.view?.findViewById<View>(R.id.tiPhoneNumber)?.apply {
            findViewById<ImageView>(R.id.ivIcon)!!.setImageResource(R.drawable.ic_profile_phone)
            // The phone row keeps only its icon and title; the trailing image is removed from
            // layout.
            findViewById<ImageView>(R.id.profile_item_image)!!.visibility = View.GONE
        }

        this.view?.findViewById<View>(R.id.tiAbout)?.apply {
            findViewById<ImageView>(R.id.ivIcon)!!.setImageResource(R.drawable.ic_profile_info)
            findViewById<TextView>(R.id.tvTitle)!!.text = getString(R.string.profile_about)
            setOnClickListener { presenter.onAboutClicked() }
        }

        this.view?.findViewById<View>(R.id.tiFeedback)?.apply {
            findViewById<ImageView>(R.id.ivIcon)!!.setImageResource(R.drawable.ic_profile_info)
            findViewById<TextView>(R.id.tvTitle)!!.text = getString(R.string.profile_feedback)
            setOnClickListener { presenter.onFeedbackClicked() }
        }

        this.view?.findViewById<ProfileItemWithIconAndArrow>(R.id.tiDownloads)
                ?.findViewById<ImageView>(R.id.ivItemIcon)
                ?.setImageResource(R.drawable.ic_profile_downloads)

        // Only the toggle's presence is checked; the icon is then looked up from the fragment's
        // root view, not inside the toggle.
        if (this.view?.findViewById<ProfileToggleItemWithIcon>(R.id.tiNotification) != null) {
            this.view?.findViewById<ImageView>(R.id.ivNotificationIcon)
                    ?.setImageResource(R.drawable.ic_profile_notifications)
        }

        this.view?.findViewById<ProfileItemWithIconAndArrow>(R.id.tiVideo)
                ?.findViewById<ImageView>(R.id.ivItemIcon)
                ?.setImageResource(R.drawable.ic_profile_video)

        this.view?.findViewById<ImageView>(R.id.ivEditProfile)?.setOnClickListener {
            // Both analytics events are sent before the presenter opens the edit screen.
            TokenAdjustEvent(6).track()
            ProfileEditEvent().track()
            presenter.onEditProfileClicked()
        }

        this.view?.findViewById<ImageView>(R.id.ivSettings)?.setOnClickListener {
            presenter.onSettingsClicked()
        }
    }

    internal fun onPhoneNumberClicked() {
        presenter.onPhoneNumberClicked()
    }

    internal fun applyStatusBarStyle() {

        activity?.run {

            // The theme is set on the host activity every time the style is applied.
            setTheme(R.style.DrawerArrowToggle)

            // Status bar colour and the light-status flag need API 23; older devices get only the
            // theme.
            if (Build.VERSION.SDK_INT >= 23) {
                window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)
                // Assigning replaces all other system UI flags with just the light status bar
                // flag, giving dark icons on the white bar.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    override fun onResume() {
        super.onResume()
        applyStatusBarStyle()
        // Runs on every resume, so statistics, phone and toggle state reload when the user
        // returns.
        presenter.refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not resume the fragment, so becoming visible repeats the
        // onResume work.
        if (!hidden) {
            applyStatusBarStyle()
            presenter.refresh()
        }
    }

    internal fun showUserName(userProfile: UserProfile) {

        // TextUtils.isEmpty treats null and "" alike, so either falls back to the placeholder name
        // inside the hi_user greeting.
        val userName =
                if (TextUtils.isEmpty(userProfile.userName))
                    getString(
                            R.string.profile_name_placeholder
                    )
                else
                    userProfile.userName
        this.view?.findViewById<TextView>(R.id.tvUserName)?.apply {
            text = getString(R.string.hi_user, userName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter clean up when the fragment is destroyed.
        presenter.onDestroy()
    }

    override fun openAlarm() {
        val activity = activity ?: return
        // Request code 1000 is not matched in onActivityResult, so the alarm screen's result is
        // ignored.
        startActivityForResult(Intent(activity, AlarmActivity::class.java), 1000)
    }

    override fun showStatistics(statistics: Statistics) {

        // Both durations go through formatDuration; the count is shown as a plain integer.
        this.view?.findViewById<TextView>(R.id.tvTimeMeditating)?.apply {
            text = formatDuration(statistics.timeMeditating)
        }

        this.view?.findViewById<TextView>(R.id.tvMeditationsCount)?.apply {
            text = statistics.meditationsCount.toString()
        }

        this.view?.findViewById<TextView>(R.id.tvAvgTime)?.apply {
            text = formatDuration(statistics.meditationsMeanTime)
        }

    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        (this.view?.findViewById<ProfileToggleItemWithIcon>(R.id.tiNotification))?.apply {
            // Mirrors presenter state in the toggle; nothing happens when the view or row is
            // absent.
            setChecked(enabled)
        }
    }

    override fun openSettings() {
        activity?.let {
            startActivity(Intent(it, SettingsActivity::class.java))
        }
    }

    override fun openProfileEdit() {
        activity?.let {
            // Request code 999 makes onActivityResult redraw the greeting from the edit screen's
            // result.
            startActivityForResult(Intent(it, ProfileEditActivity::class.java), 999)
        }
    }

    override fun showPhone(phone: String) {
        val tvPhone = this.view?.findViewById<View>(R.id.tiPhoneNumber)?.findViewById<TextView>(R.id.tvTitle)
        // An empty phone falls back to the default_phone text, as clearPhone does.
        if (phone.length > 0) {
            tvPhone?.text = phone
        } else {
            tvPhone?.text = getString(R.string.default_phone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the edit screen is handled; the updated profile is read
        // from the "USER_PROFILE" serializable extra, and only the greeting is redrawn.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            showUserName(data?.getSerializableExtra("USER_PROFILE") as UserProfile)
        }
    }


    override fun openDownloads() {
        // Returns silently when the fragment is not attached to an activity.
        val activity = activity ?: return
        startActivity(Intent(activity, DownloadsActivity::class.java))
    }

    override fun openVideo() {
        val context = context ?: return
        // The video screen is opened with Origin.OTHER.
        startActivity(VideoActivity.createIntent(context, VideoActivity.Origin.OTHER))
    }

    override fun openAbout() {
        startActivity(Intent(context, AboutSatyaActivity::class.java))
    }

    override fun clearPhone() {
        val tvPhone = this.view?.findViewById<View>(R.id.tiPhoneNumber)?.findViewById<TextView>(R.id.tvTitle)
        tvPhone?.text = getString(R.string.default_phone)
    }

    /**
     * Wires the listeners that setupItems does not set: notifications, video and downloads. Each
     * tracks analytics before calling the presenter.
     */
    override fun initialize() {
        (this.view?.findViewById<ProfileToggleItemWithIcon>(R.id.tiNotification))?.apply {
            setOnCheckedChangedListener { _, isChecked ->

                NotificationsToggleEvent(isChecked).track()

                // Every toggle change sends the new state to analytics first, then to the
                // presenter.
                presenter.onNotificationsToggled(isChecked)
            }
        }

        this.view?.findViewById<ProfileItemWithIconAndArrow>(R.id.tiVideo)
                ?.setOnClickListener {
                    ProfileVideoEvent().track()
                    presenter.onVideoClicked()
                }


        this.view?.findViewById<ProfileItemWithIconAndArrow>(R.id.tiDownloads)?.apply {
            setOnClickListener {
                // Two events are tracked per tap, then the presenter opens downloads.
                TokenAdjustEvent(7).track()
                ProfileDownloadsEvent().track()
                presenter.onDownloadsClicked()
            }
        }
        }

    override fun openFeedback() {
        activity?.let {
            // The intent comes from FeedbackActivity's own factory, built with the host activity.
            startActivity(com.drabeza.meditation.vivo.presentation.profile.view.FeedbackActivity.createIntent(it))
        }
    }
}
