/*
 * Places a finished download through the app's own FileManagerRepository, taken from the Kodein
 * container, with MediaHost's server answering the media request. Then it opens the downloads
 * screen on that download. The download has to be finished before the screen is built, so that the
 * row and the title's total come from stored data. The delete button's confirmation is answered
 * with its positive button, and the screen must then show its empty message.
 */
package com.drabeza.meditation.vivo.presentation.downloads.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.repository.FileManagerRepository
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.MediaHost
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import com.drabeza.meditation.vivo.until
import com.drabeza.meditation.vivo.onWifi
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * "Meus downloads": a downloaded meditation is listed with its objective and size, and deleting all
 * of them, once confirmed, leaves the empty message.
 */
@RunWith(AppTestRunner::class)
class DownloadsActivityTest {

    @get:Rule
    val user = SignedInUser(5511911150079L)

    @get:Rule
    val media = MediaHost()

    @Test
    fun aDownloadIsListedAndDeletingAllLeavesNone() {
        // Downloads run only on Wi-Fi unless the user says otherwise, so without this call the
        // enqueued download would not start.
        onWifi()
        // The server returns one queued response of 2000 zero bytes. The expected 2000L, "2.00 kB"
        // and the row text all follow from this length.
        media.server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(2000))))
        val meditation = Meditation("relax_body", "sleep_basics", "Relaxar o corpo", "Sono tranquilo", true,
            listOf("http://localhost/media/relax_body_5.mp3"), listOf(File()), videoUrl = "", order = 0,
            videoPreviewUrl = "", objectiveId = "sleep_better")
        val downloads = AppApplication.kodeinInstance.direct.instance<FileManagerRepository>()
        // "Dormir melhor" is the objective name that later appears in the row's description.
        downloads.enqueueMeditation(Duration.SHORT, meditation, "Dormir melhor").subscribe()
        var sizes = emptyList<Long>()
        until("the download") {
            // Each poll subscribes again and reads the current list. The check holds only when
            // exactly one download of 2000 bytes is recorded.
            downloads.getDownloadInfos().subscribe { infos -> sizes = infos.map { it.totalSizeInBytes } }
            sizes == listOf(2000L)
        }

        val screen = Robolectric.buildActivity(DownloadsActivity::class.java).setup().get()
        val title = screen.findViewById<TextView>(R.id.tvDownloadsTitle)!!
        // 2000 bytes shown as "2.00 kB" implies 1000 bytes to the kilobyte; with 1024 it would
        // read 1.95 kB.
        until("the listed download") { title.text.toString() == "Meus downloads (2.00 kB)" }
        // The only download is the first child of the list.
        val row = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDownloads)!!.getChildAt(0)
        assertEquals("Dormir melhor - 2.00 kB", row.findViewById<TextView>(R.id.txtDownloadDescription)!!.text.toString())

        screen.findViewById<View>(R.id.btnDownloadsDelete)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val empty = screen.findViewById<View>(R.id.emptyMessage)!!
        until("the empty message") { empty.visibility == View.VISIBLE }
        // Once the empty message is shown, the total has dropped to 0 B.
        assertEquals("Meus downloads (0 B)", title.text.toString())
    }
}
