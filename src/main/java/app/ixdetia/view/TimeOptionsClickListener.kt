/*
 * Dispatches on a fixed action index: 0 goes back, 1 calls onSecondaryClick, and every other
 * value, negative ones included, calls onPrimaryClick.
 */
package app.ixdetia.view

import android.view.View
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaTimeOptionsActivity

// Routes the clicks of the time options screen by action index.
internal class TimeOptionsClickListener(
    @JvmField val activity: IxdeTiaTimeOptionsActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(action) {
            0 -> {
                activity.onBackPressed()
            }

            1 -> {
                activity.onSecondaryClick(v)
            }

            else -> {
                activity.onPrimaryClick(v)
            }
        }
    }
}
