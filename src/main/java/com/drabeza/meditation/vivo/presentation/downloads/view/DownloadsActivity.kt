/*
 * Lists downloaded meditations and forwards user actions to a CollectionDownloadPresenter, which
 * answers through the DownloadsView methods here. onCreate wires the buttons, the RecyclerView and
 * its adapter. createPresenter builds the presenter from a FileManagerRepository resolved through
 * Kodein, and onResume asks it to reload. The presenter then toggles the progress bar, fills the
 * list or shows the empty message, sets the title to a size, or shows an error toast.
 * downloadsAdapter is lateinit, so the callbacks that touch it need onCreate to have run.
 */
package com.drabeza.meditation.vivo.presentation.downloads.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import meditation.base.PresenterActivity
import com.drabeza.blockbuilder.core.extensions.showToast
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import downloads.CollectionDownloadPresenter
import app.analytics.events.DownloadsDeleteEvent
import app.downloads.DownloadsAdapter
import app.downloads.DownloadsClickListener
import app.downloads.DownloadsView
import org.kodein.di.DKodein
import org.kodein.di.TypeReference
import org.kodein.di.direct
import org.kodein.di.TT
import app.repository.FileManagerRepository

class DownloadsActivity : PresenterActivity(),
    DownloadsView {

    companion object {
        @JvmStatic
        fun getPresenter(activity: DownloadsActivity): CollectionDownloadPresenter {
            // The cast holds because createPresenter below builds a CollectionDownloadPresenter;
            // any other presenter type would throw ClassCastException here.
            return activity.presenter as CollectionDownloadPresenter
        }

        // The static form that PersonalDataDialogListener calls for the delete-all confirmation.
        @JvmStatic
        fun onConfirmDeleteAll(activity: DownloadsActivity, dialog: DialogInterface, which: Int) =
            activity.onConfirmDeleteAll(dialog, which)
    }

    override fun getLayoutResId(): Int = R.layout.activity_downloads
    private lateinit var downloadsAdapter: DownloadsAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * This is resolved once, on first access, through Kodein. InstanceOrNull yields null when no
     * FileManagerRepository is bound, and createPresenter turns that null into a thrown Throwable.
     */
    private val dependencies by lazy {
        val resolver: DKodein = AppApplication.kodeinInstance.direct
        val typeReference = object : TypeReference<FileManagerRepository>() {}
        resolver.InstanceOrNull(TT(typeReference), null)
    }
    private val settingsKey = "settings_downloaded_meditations"
    private val adjustScreenToken = "fwkvgl"
    private val firebaseScreenName = "vivomeditacao:assinantes:configuracoes:meu-perfil:meus-downloads"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One listener class serves both buttons, told apart by the second argument: 0 for back
        // and 1 for delete.
        findViewById<ImageView>(R.id.btnDownloadsBack)?.setOnClickListener(DownloadsClickListener(this, 0))
        findViewById<Button>(R.id.btnDownloadsDelete)?.setOnClickListener(
            DownloadsClickListener(
                this, 1
            )
        )

        downloadsAdapter = DownloadsAdapter(this)
        linearLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rvDownloads)?.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            adapter = downloadsAdapter
        }

        downloadsAdapter.setOnItemClickListener(DownloadItemClickListener(this))
    }

    override fun onResume() {
        super.onResume()

        // The list reloads on every resume, not only after onCreate, so it is rebuilt each time
        // the screen returns to the foreground.
        getPresenter(this).reload()
    }

    /**
     * The dialog and button index are not read, so whichever button routes here leads to the same
     * event and presenter call.
     */
    fun onConfirmDeleteAll(dialog: DialogInterface, which: Int) {
        DownloadsDeleteEvent(0).track()
        getPresenter(this).loadTotalSize()
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun showDownloads(downloadsList: List<CollectionDownloadInfo>) {
        findViewById<RecyclerView>(R.id.rvDownloads)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.emptyMessage)?.visibility = View.GONE
        downloadsAdapter.setDownloads(downloadsList)
    }

    /**
     * The adapter is cleared before the list is hidden, so its old rows are not kept while the
     * empty message shows.
     */
    override fun showEmptyState() {
        downloadsAdapter.setDownloads(emptyList())
        findViewById<RecyclerView>(R.id.rvDownloads)?.visibility = View.GONE
        findViewById<TextView>(R.id.emptyMessage)?.visibility = View.VISIBLE
    }

    /**
     * The byte count is formatted for the device locale into a readable size, such as megabytes
     * rather than a raw count. This lookup uses !!, so the title view must exist in the layout.
     */
    override fun showProgress(totalBytes: Long) {
        findViewById<TextView>(R.id.tvDownloadsTitle)!!.text = getString(
            R.string.downloads_title_progress,
            Formatter.formatFileSize(this, totalBytes)
        )
    }

    /**
     * Each error callback shows a fixed toast for its kind of failure and does not read the
     * Throwable.
     */
    override fun showLoadError(error: Throwable) {
        showToast(R.string.downloads_load_error)
    }

    override fun showDownloadError(error: Throwable) {
        showToast(R.string.downloads_download_error)
    }

    override fun showDeleteError(error: Throwable) {
        showToast(R.string.downloads_delete_error)
    }

    override fun createPresenter(context: Context): BasePresenter2 {
        return CollectionDownloadPresenter(
            this,
            dependencies ?: throw Throwable("Null dependencies")
        )
    }

    /**
     * The three analytics names come from constant fields, and the screen name reported here is
     * the settings key string.
     */
    override val analyticsScreenName: String get() {
        return this.settingsKey
    }

    override val firebaseAnalyticsScreenName: String get() {
        return this.firebaseScreenName
    }

    override val adjustAnalyticsScreenToken: String get() = adjustScreenToken
}
