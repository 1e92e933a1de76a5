/*
 * Shows the end-of-meditation screen as a blurred full-screen dialog, driven by a presenter
 * through the MeditationView callbacks. onActivityCreated wires the buttons and starts the
 * presenter from the fragment arguments. The presenter then calls back to fill in statistics and
 * title, and to switch between two states: a loading state with a pulsing heart and ripples, and a
 * finished state with a floating sphere. Both states repeat their animations from two-second Rx
 * intervals held in disposables, which onDestroy disposes along with the pulse animator. Billing
 * results return through onActivityResult to the presenter.
 */
package app.meditation.finished

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.analytics.events2.ShareMeditationEvent
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Statistics
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import billing.createSubscriptionIntent
import app.player.errors.PlayerErrorListener
import app.share2.ShareOptionsDialog
import logging.logTag
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import meditation.ui.FinishedMeditationPresenter
import meditation.ui.MeditationView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FinishedMeditationDialogFragment : BlurredDialogFragment<FinishedMeditationPresenter>(), MeditationView, KodeinAware {

    override fun getLayoutResId(): Int = R.layout.fragment_finished_meditation_dialog

    /**
     * Exposed through analyticsScreenName.
     */
    private val screenName = "finished_meditation"

    /**
     * Resolved lazily and layered on the parent graph. The provider binding builds a new
     * PostMeditationPresenter, with this fragment as its view, on each lookup.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(Kodein.Module("Finished Meditation Dialog Module", init = PresenterRegistrationBlock(this@FinishedMeditationDialogFragment)))
    }

    /**
     * Shifts the sphere by 8 px over 1 s, then back by 8 px in onAnimationEnd, so one call takes
     * about 2 s and ends where it began, matching the 2000 ms interval in onPlayClicked. The
     * return clears the listener because a ViewPropertyAnimator keeps its listener across
     * animations; otherwise the end of the return would fire this callback again.
     */
    private fun animateFloating() {
        view?.findViewById<ImageView>(R.id.fmDialogBottomSphereImage)?.animate()?.translationYBy(8f)?.setDuration(1000)?.setInterpolator(AccelerateDecelerateInterpolator())?.setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Float back down once the upward movement ends
                view?.findViewById<ImageView>(R.id.fmDialogBottomSphereImage)?.animate()?.translationYBy(-8f)?.setDuration(1000)?.setInterpolator(AccelerateDecelerateInterpolator())?.setListener(null)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
    }

    private fun showHeartPulse() {
        // The takeIf guard starts the infinite pulse only when none is running, so the 2 s ticks
        // from showContent reuse one animator; the ripple below is still made on every call.
        view?.findViewById<ImageView>(R.id.fmDialogLoadingImage)?.takeIf { heartPulseAnimator?.isRunning != true }?.let { loadingImage ->
            val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.1f)
            val pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.1f)
            val anim = ObjectAnimator.ofPropertyValuesHolder(loadingImage, pvhX, pvhY)
            anim.duration = 1000
            anim.interpolator = AccelerateDecelerateInterpolator()
            // Scales to 1.1 over 1 s and back, reversing forever until onDestroy cancels it.
            anim.repeatCount = ValueAnimator.INFINITE
            anim.repeatMode = ValueAnimator.REVERSE
            anim.start()
            heartPulseAnimator = anim
        }
        // A copy of the ripple image grows and fades out, then removes itself
        ImageView(activity).apply {
            setImageDrawable(view?.findViewById<ImageView>(R.id.fmDialogRippleImage)?.drawable)
            layoutParams = view?.findViewById<ImageView>(R.id.fmDialogRippleImage)?.layoutParams
            view?.findViewById<ConstraintLayout>(R.id.fmDialogContentBox)?.addView(this)
            visibility = View.VISIBLE
            // The 4000 ms fade outlasts the 2 s tick, so about two ripples overlap;
            // ViewRemovingListener takes each out of the content box when its animation ends.
            animate().scaleX(2f).scaleY(2f).alpha(0f)?.setDuration(4000)?.setListener(ViewRemovingListener(this@FinishedMeditationDialogFragment,this))
        }
    }

    override fun showProgress(color: Int) {
        val activity = activity ?: return
        // color is a resource id resolved against the activity, so nothing happens while detached.
        view?.findViewById<View>(R.id.fmDialogMeditationComplete)?.setBackgroundColor(ContextCompat.getColor(activity, color))
    }

    override fun showStatistics(statistics: Statistics, streak: Int) {

        view?.findViewById<TextView>(R.id.fmStatisticsMeditationTime)?.apply {
            // Values under 60 show a dash; others show the value divided by 60, so for an integer
            // field 150 shows 2. A count of zero or less also shows a dash.
            text = statistics.timeMeditating.takeIf { it >= 60 }?.let { (it / 60).toString() } ?: "-"
        }

        view?.findViewById<TextView>(R.id.fmStatisticsMeditationCount)?.apply {
            text = statistics.meditationsCount.takeIf { it > 0 }?.toString() ?: "-"
        }

        view?.findViewById<TextView>(R.id.fmStatisticsMeditationAverageTime)?.apply {
            text = statistics.meditationsMeanTime.takeIf { it >= 60 }?.let { (it / 60).toString() } ?: "-"
        }
    }

    override fun showOverallStatistics(statistics: Statistics, streak: Int) {

        // Same display rules as showStatistics, written to the overall fields.
        view?.findViewById<TextView>(R.id.fmOverallMeditationTime)?.apply {
            text = statistics.timeMeditating.takeIf { it >= 60 }?.let { (it / 60).toString() } ?: "-"
        }

        view?.findViewById<TextView>(R.id.fmOverallMeditationCount)?.apply {
            text = statistics.meditationsCount.takeIf { it > 0 }?.toString() ?: "-"
        }

        view?.findViewById<TextView>(R.id.fmOverallMeditationAverageTime)?.apply {
            text = statistics.meditationsMeanTime.takeIf { it >= 60 }?.let { (it / 60).toString() } ?: "-"
        }
    }

    override fun showTitle(title: String) {
        view?.findViewById<TextView>(R.id.fmMeditationTitle)?.text = title
    }

    override fun createPresenter(context: Context): FinishedMeditationPresenter {
        // Returns the presenter injected from the kodein graph declared above.
        return finishedMeditationDialogPresenter
    }

    override fun getContentContainer(): ViewGroup? {
        return view?.findViewById(R.id.fmDialogContentBox)
    }

    /**
     * Looks in the activity rather than this fragment, so the blur captures what lies behind the
     * dialog. It returns null while detached or when the activity has no such view, and then no
     * blur is drawn.
     */
    override fun getRootContainer(): ViewGroup? {
        val activity = activity ?: return null
        return activity.findViewById(R.id.fmRoot)
    }

    override fun showMessage(meditationId: String, meditationName: String) {
        // Missing arguments or a missing key give an empty origin.
        val origin = arguments?.getString(OBJECTIVE_NAME, "") ?: ""
        ShareOptionsDialog
            .newInstance(
                meditationId,
                meditationName,
                true,
                ShareMeditationEvent.ShareOrigin.END_MEDITATION,
                origin)
            .show(childFragmentManager, ShareOptionsDialog.logTag())
    }

    override fun showLoading() {
        val activity = activity ?: return
        // Opens the subscription flow; its result, of any kind, comes back in onActivityResult
        // under REQUEST_BILLING.
        startActivityForResult(createSubscriptionIntent(BillingActivity, activity), REQUEST_BILLING)
    }

    override fun hideLoading() {
        // Finishes the hosting activity; does nothing while detached.
        val activity = activity as PlayerActivity?
        activity?.finish()
    }

    override fun showError() {
        // Undoes the close action set in onPlayClicked: an empty listener and no clicks.
        view?.findViewById<ImageView>(R.id.fmClosePlayer)?.setOnClickListener { }
        view?.findViewById<ImageView>(R.id.fmClosePlayer)?.isClickable = false
    }

    override val analyticsScreenName: String get() {
        return screenName
    }

    override fun onPlayClicked() {
        view?.findViewById<TextView>(R.id.fmDialogFinishedText)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.fmDialogBottomSphereImage)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.fmDialogLoadingImage)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.fmDialogFinishedImage)?.visibility = View.VISIBLE

        animateFloating()
        // The first float starts at once and the interval adds one every 2 s; ticks arrive on the
        // main thread because views are animated there. Each call adds another interval, kept
        // until onDestroy.
        val obs = Observable.interval(2000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { animateFloating() }
        disposables.add(obs)
        view?.findViewById<ImageView>(R.id.fmClosePlayer)?.setOnClickListener { presenter?.onResume() }
        view?.findViewById<ImageView>(R.id.fmClosePlayer)?.isClickable = true
    }

    override fun showEmpty() {
        view?.findViewById<Group>(R.id.fmDialogPlayerControlsGroup)?.visibility = View.GONE
    }

    override fun showContent() {
        view?.findViewById<TextView>(R.id.fmDialogFinishedText)?.visibility = View.INVISIBLE
        view?.findViewById<ImageView>(R.id.fmDialogBottomSphereImage)?.visibility = View.GONE
        // Reverse of onPlayClicked: hides the finished views and shows the loading image.
        view?.findViewById<ImageView>(R.id.fmDialogLoadingImage)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.fmDialogFinishedImage)?.visibility = View.GONE
        showHeartPulse()
        val obs = Observable.interval(2000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showHeartPulse() }
        disposables.add(obs)
    }

    override fun close() {
        // Dismissing also reaches onDismiss, which notifies a DismissListener activity.
        this@FinishedMeditationDialogFragment.dismiss()
        (activity as PlayerErrorListener?)?.hideLoading()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so these lookups find the buttons; the presenter is started
        // only here.
        view?.findViewById<Button>(R.id.fmDialogMeditateAgainButton)?.setOnClickListener { presenter?.onAddToFavorites() }
        view?.findViewById<Button>(R.id.fmDialogShareButton)?.setOnClickListener { presenter?.onMeditationEnded() }

        if (arguments?.getBoolean(IS_UNGUIDED_MEDITATION) == true) {
            presenter?.startUnguided(getString(R.string.unguided_meditation_title), getString(R.string.unguided_meditation_id))
        } else {
            val meditationId = arguments?.getString(OBJECTIVE_ID) ?: ""
            // Without a Meditation in the arguments the presenter is never started; a missing
            // OBJECTIVE_ID becomes an empty string.
            val meditation = arguments?.getSerializable(MEDITATION) as? Meditation ?: return
            presenter?.start(meditationId, meditation)
        }
    }

    /**
     * Implemented by a hosting activity that wants to know when this dialog goes away.
     */
    interface DismissListener {
        fun onDismissed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // as? gives null when the activity is absent or doesn't implement the listener, and then
        // nothing is called.
        val dismissListener = (activity as? DismissListener)
        dismissListener?.onDismissed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BILLING) {
            // Runs for any result code, including a cancelled purchase.
            presenter?.onRatingRequested()
        }
    }

    private val finishedMeditationDialogPresenter: FinishedMeditationPresenter by instance()

    /**
     * Holds the interval subscriptions from onPlayClicked and showContent; once disposed, any
     * later addition is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kept so showHeartPulse can tell a pulse is already running and onDestroy can stop it.
     */
    private var heartPulseAnimator: ObjectAnimator? = null

    override fun onDestroy() {
        super.onDestroy()
        // Without these, the intervals and the infinite pulse would keep running after the
        // fragment is gone.
        disposables.dispose()
        heartPulseAnimator?.cancel()
    }

   /**
    * Argument keys read by this fragment and the request code for the billing activity.
    */
   companion object {
       internal const val OBJECTIVE_ID = "OBJECTIVE_ID"
       internal const val OBJECTIVE_NAME = "OBJECTIVE_NAME"
       internal const val MEDITATION = "MEDITATION"
       internal const val REQUEST_BILLING = 8333
       private const val IS_UNGUIDED_MEDITATION = "IS_UNGUIDED_MEDITATION"
    }

}
