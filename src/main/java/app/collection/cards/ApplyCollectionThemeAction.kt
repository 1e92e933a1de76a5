/*
 * Restyles an activity for a collection: resolves the ObjectiveStyle for the collection's
 * objectiveId and applies its theme. On API 23 and later it also colours the status bar with that
 * style's colour.
 */
package app.collection.cards

import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.presentation.base.model.ObjectiveStyle

internal object ApplyCollectionThemeAction : Function2<FragmentActivity, Collection, Unit> {

    override fun invoke(safeActivity: FragmentActivity, safeCollection: Collection) {
        val style = ObjectiveStyle.fromId(safeCollection.objectiveId, safeActivity)

        safeActivity.setTheme(style.theme)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            with(safeActivity.window) {
                statusBarColor = ContextCompat.getColor(safeActivity, style.color)
                // Zero clears every system UI visibility flag on the decor view.
                decorView.systemUiVisibility = 0
            }
        }
    }

}
