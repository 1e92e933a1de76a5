/*
 * Drives a Google Play subscription restore through GooglePlayRestorePresenter, which reports back
 * through the LoadingView callbacks. Kodein supplies the GooglePlayBillingRepository from the
 * closest container, and createPresenter reads it. Results appear as AlertDialogs. The retry
 * button loops back through showEmptyState into restoreWithGooglePlay, and the next-step button
 * opens the MSISDN screen through showToast. The pb_load progress bar is shown by showSuccess and
 * hidden by hideLoading.
 */
package com.drabeza.meditation.vivo.presentation.subscription.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import meditation.base.PresenterActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.login.LoadingView
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.billing.presenter.GooglePlayRestorePresenter
import app.repository.GooglePlayBillingRepository

class RestoreSubscriptionOptionsActivity : PresenterActivity(), LoadingView,
    KodeinAware {

    /**
     * Resolved from the nearest Kodein container for this context; the instance delegate below
     * reads from it lazily.
     */
    override val kodein by closestKodein()
    private val googlePlayBillingRepository by instance<GooglePlayBillingRepository>()

    private val screenName = "restore"
    override fun createPresenter(context: Context): BasePresenter2 = GooglePlayRestorePresenter(
        view = this,
        googlePlayBillingRepository = googlePlayBillingRepository
    )

    override val analyticsScreenName: String get() = screenName

    override fun getLayoutResId(): Int = R.layout.activity_restore_op

    override fun setupListeners() {
        // Both buttons report their outcome to the presenter rather than navigating directly.
        findViewById<Button>(R.id.btnGoBack)?.setOnClickListener {
            restorePresenter.showRestoreFailure()
        }
        findViewById<Button>(R.id.btnGoHome)?.setOnClickListener {
            restorePresenter.showRestoreSuccess()
        }
        findViewById<ImageView>(R.id.ivCloseOptions)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun hideLoading() {
        val pb_load = findViewById<ProgressBar>(R.id.pb_load)
        pb_load?.visibility = View.GONE
    }

    /**
     * The button goes through showToast to the MSISDN screen; this activity is not finished, so it
     * stays underneath.
     */
    override fun showNextStep() {
        AlertDialog.Builder(this)
            .setTitle(R.string.restore_title)
            .setMessage(R.string.restore_msisdn_success)
            .setPositiveButton(
                R.string.next_step
            ) { _, _ -> showToast() }
            .show()

    }

    /**
     * The only button closes this screen.
     */
    override fun showProgress() {
        AlertDialog.Builder(this)
            .setTitle(R.string.restore_title)
            .setMessage(R.string.restore_msisdn_loading)
            .setPositiveButton(
                R.string.close
            ) { _, _ -> finish() }
            .show()
    }

    /**
     * Retrying calls showEmptyState, which starts restoreWithGooglePlay again, so the user can
     * repeat the attempt until another outcome arrives.
     */
    override fun showRetry() {
        AlertDialog.Builder(this)
            .setTitle(R.string.restore_title)
            .setMessage(R.string.restore_msisdn_retry)
            .setPositiveButton(
                R.string.retry
            ) { _, _ -> showEmptyState() }
            .show()
    }

    /**
     * Reports that no subscription was found, and its button finishes the activity.
     */
    override fun showWarning() {
        AlertDialog.Builder(this)
            .setTitle(R.string.restore_title)
            .setMessage(R.string.restore_no_subscription)
            .setPositiveButton(
                R.string.restore_no_subscription_close
            ) { _, _ -> finish() }
            .show()
    }

    override fun showEmptyState() {
        // Hands this activity to restoreWithGooglePlay; the cast is the same one restorePresenter
        // makes.
        val p = this.presenter as GooglePlayRestorePresenter
        p.restoreWithGooglePlay(this)
    }

    /**
     * Makes pb_load visible; hideLoading is its counterpart.
     */
    override fun showSuccess() {
        val pb_load = findViewById<ProgressBar>(R.id.pb_load)
        pb_load?.visibility = View.VISIBLE
    }

    override fun showToast() {
        val intent = Intent(this, RestoreSubscriptionMsisdnActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restorePresenter.onInitialize()
    }

    private val restorePresenter: GooglePlayRestorePresenter
        get() = presenter as GooglePlayRestorePresenter

    companion object
}
