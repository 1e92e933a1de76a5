/*
 * Reports a long-pressed meditation through the adapter's listener as a plain meditation click,
 * without its collection.
 */
package app.favorites2

import android.view.View
import com.drabeza.meditation.vivo.domain.model.FavoriteMeditation

class MeditationLongClickListener(
    private val owner: MeditationAdapter,
    private val favoriteMeditation: FavoriteMeditation
) : View.OnLongClickListener {
    override fun onLongClick(it: View): Boolean {
        owner.onClickListener.onMeditationClicked(favoriteMeditation.originalMeditation)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
