/*
 * Routes a click to the adapter's listener by mode: 0 reports the original meditation alone, and
 * any other value reports it together with the adapter's originalCollection.
 */
package app.favorites2

import android.view.View
import com.drabeza.meditation.vivo.domain.model.FavoriteMeditation

class MeditationClickListener(
    private val owner: MeditationAdapter,
    private val favoriteMeditation: FavoriteMeditation,
    private val mode: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (mode) {
      0 -> {
        owner.onClickListener.onMeditationClicked(favoriteMeditation.originalMeditation)
      }

      else -> owner.onClickListener.onMeditationClickedInCollection(
          favoriteMeditation.originalMeditation,
          owner.originalCollection
      )
    }
  }
}
