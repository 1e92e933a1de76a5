/*
 * Lets one listener class serve many views. Each instance is built with a fixed action index, and
 * onClick dispatches on that index to the matching activity handler.
 */
package app.ixdetia.view

import android.view.View
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity

// Routes the clicks of the unguided meditation screen by action index.
internal class IxdeTiaClickListener(
    @JvmField val activity: IxdeTiaActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.onStartClick(v)
            }

            2 -> {
                activity.onCancelClick(v)
            }

            3 -> {
                activity.onDurationClick(v)
            }

            4 -> {
                activity.onCloseClick(v)
            }

            5 -> {
                activity.onPrimaryClick(v)
            }

            6 -> {
                activity.onSecondaryClick(v)
            }

            else -> {
                // Any index outside 0 to 6, such as 7 or -1, falls through to onTertiaryClick.
                activity.onTertiaryClick(v)
            }
        }
    }
}
