/*
 * Drives the player activity to the end-of-session dialog under Robolectric, then follows that
 * dialog's share button to the share options and their third button. It binds a freshly created
 * audio service so the player can start, and it adds the finished dialog with the same arguments
 * and tag the player uses. After each click the main looper is drained so posted work settles
 * before the next view lookup. The last check looks at the activity the player started: a chooser
 * wrapping a send intent with an image type.
 */
package app.meditation.finished

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.share2.ShareOptionsDialog
import com.drabeza.meditation.vivo.AppTestRunner
import com.drabeza.meditation.vivo.SignedInUser
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.File
import com.drabeza.meditation.vivo.domain.model.Meditation
import com.drabeza.meditation.vivo.domain.model.Objective
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity
import com.drabeza.meditation.vivo.presentation.player.view.audioPlayer.MeditationAudioService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * At the end of a session the player shows the finished dialog with the meditation's title, and
 * its share button opens the share options, whose "other apps" option starts the chooser with the
 * session's screenshot.
 */
@RunWith(AppTestRunner::class)
class FinishedMeditationDialogFragmentTest {

    @get:Rule
    val user = SignedInUser()

    /**
     * The same meditation goes into the player's intent and into the dialog's arguments, so the
     * title asserted later comes from this object.
     */
    private val meditation = Meditation(
        "m1", "c1", "Respiração consciente", "Calma", true, emptyList(), listOf(File()),
        videoUrl = "", order = 0, videoPreviewUrl = "", objectiveId = "ansiedade"
    )

    /**
     * Runs every task queued on the main looper; clicks and dialog creation post work there, so
     * the lookups after each click depend on it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theFinishedDialogShowsTheSessionAndSharesIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("EXTRA_MEDITATION", meditation)
            .putExtra("EXTRA_FILE", File())
            .putExtra("EXTRA_OBJECTIVE", Objective("ansiedade", "Ansiedade", lightVersion = false))
        val app = RuntimeEnvironment.getApplication()
        // The player binds to its audio service while it starts; registering this service's binder
        // for that component gives the binding a real service to connect to.
        val service = Robolectric.buildService(MeditationAudioService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MeditationAudioService::class.java), service.onBind(null)
        )
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()

        // As PlayerActivity.showFinishedMeditationDialog adds it
        val dialog = FinishedMeditationDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("OBJECTIVE_ID", "ansiedade")
            putSerializable("MEDITATION", meditation)
            putString("OBJECTIVE_NAME", "Ansiedade")
        }
        player.supportFragmentManager.beginTransaction().add(dialog, "FINISHED_MEDITATION_DIALOG_FLAG").commitNow()
        idle()

        val view = dialog.requireView()
        assertEquals("Respiração consciente", view.findViewById<TextView>(R.id.fmMeditationTitle)!!.text.toString())

        view.findViewById<Button>(R.id.fmDialogShareButton)!!.performClick()
        idle()
        // single() fails the test if the share click added no options dialog or added more than
        // one.
        val options = dialog.childFragmentManager.fragments.filterIsInstance<ShareOptionsDialog>().single()
        options.requireView().findViewById<View>(R.id.dialog_share_options_tertiary_button)!!.performClick()
        idle()

        // nextStartedActivity hands back the earliest start not yet taken from the player, so the
        // chooser must be the first activity the player started.
        val chooser = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual share intent in EXTRA_INTENT; its send action and image
        // type are checked there.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("image/*", shared.type)
    }
}
