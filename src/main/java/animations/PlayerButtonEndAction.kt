package animations

import android.widget.ImageView
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.player.view.PlayerActivity

/**
 * Runs once the player's favourite button has shrunk: shows the icon for the new state (0 not a
 * favourite, 1 a favourite) and grows the button back.
 */
class PlayerButtonEndAction(private val activity: PlayerActivity, private val state: Int) : Runnable {
    override fun run() {
        if (state == 0) activity.hideMenu() else activity.hidePaywall()
        activity.findViewById<ImageView>(R.id.player_menu_arrow)?.animate()
            ?.setDuration(150)
            ?.scaleX(1f)
            ?.scaleY(1f)
    }
}
