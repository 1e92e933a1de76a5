/*
 * Supplies a player notification with the title given at construction, no content text, a tap
 * intent that reopens PlayerActivity, and artwork loaded from imageUrl. Glide fetches the artwork
 * and hands it to the notification manager's callback once it is ready, while the synchronous
 * return is always null.
 */
package player

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity

class PlayerNotificationAdapter(
    private val context: Context,
    private val title: String,
    private val imageUrl: String
) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        return Intent(context, PlayerActivity::class.java).let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent each time.
            // CLEAR_TOP closes activities above an existing PlayerActivity in its task instead of
            // stacking another copy.
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun getCurrentContentTitle(player: Player): String {
        return title
    }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        // The artwork is loaded asynchronously and delivered through the callback
        if (!imageUrl.isBlank()) {
            // Any exception from starting the load is swallowed, so the notification still shows,
            // only without artwork.
            try {
                val target = ArtworkTarget(callback)
                Glide.with(context).asBitmap().load(imageUrl).into(target)
            } catch (ignore: Exception) {
            }

        }

        return null
    }

    override fun getCurrentContentText(player: Player): String? {
        return null
    }

    /**
     * Forwards the decoded bitmap; on a failed load the callback is never called.
     */
    private class ArtworkTarget(private val callback: PlayerNotificationManager.BitmapCallback?) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onBitmap(resource)
        }
    }
}
