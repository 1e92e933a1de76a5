/*
 * Checks that MeditationAdapter.updateDownloadState matches a download id to one meditation and
 * one of its files. The adapter holds two meditations with three files each. A completed MEDIUM
 * download is then reported with an id built from the target's UUID. Only the target's file at
 * index 1 must become downloaded and take the given path, and after both rows are bound only the
 * target's row shows download_flag.
 */
package meditation.objective.ui

import android.view.View
import android.widget.FrameLayout
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.presentation.base.model.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/**
 * A download's progress reaches the one row, and the one file of it, that the download's id names:
 * the meditation's UUID halves plus the duration's time, as the download repository stamps it.
 */
@RunWith(AppTestRunner::class)
class MeditationAdapterTest {

    private fun meditation(id: String) = Meditation(
        id = id, collectionId = "sleep_basics", name = id, collectionTitle = "Sono tranquilo", isFree = true,
        audios = listOf("a", "b", "c"), files = listOf(File(), File(), File()), videoUrl = "", order = 0,
        videoPreviewUrl = "", objectiveId = "sleep_better"
    )

    @Test
    fun aFinishedDownloadMarksItsRowAndDurationOnly() {
        // The target's id must parse as a UUID, because the download id is derived from its
        // halves. The other meditation has a different UUID, so its sum differs.
        val uuid = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")
        val other = meditation("7c9e6679-7425-40de-944b-e07fc1f90ae7")
        val target = meditation(uuid.toString())
        val adapter = MeditationAdapter(object : MeditationAdapter.OnMeditationClickListener {
            override fun onMeditationClick(meditation: Meditation) {}
        }, true)
        adapter.setItems(listOf(other, target))

        // The id is the sum of the UUID's two 64-bit halves and MEDIUM's time, and Long addition
        // wraps on overflow. The adapter must compute the same sum to find this row.
        val id = uuid.leastSignificantBits + uuid.mostSignificantBits + Duration.MEDIUM.time
        // The arguments after the path, duration and id are true, false and 300 of 300, which
        // together report a finished download.
        adapter.updateDownloadState("/files/b.mp3", Duration.MEDIUM, id, true, false, 300, 300)

        // Index 1 is the file that belongs to MEDIUM, which the checks on indexes 0 and 2 confirm
        // by staying false.
        assertEquals("/files/b.mp3", target.files[1].filePath)
        assertTrue(target.files[1].isDownloaded)
        assertFalse(target.files[0].isDownloaded || target.files[2].isDownloaded)
        assertTrue(other.files.none { it.isDownloaded })

        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val rows = listOf(0, 1).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.download_flag)!!.visibility)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.download_flag)!!.visibility)
    }
}
