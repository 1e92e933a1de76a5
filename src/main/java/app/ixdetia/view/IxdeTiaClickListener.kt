package app.ixdetia.view

import android.view.View
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaActivity

// Routes the clicks of the unguided meditation screen by action index.
internal class IxdeTiaClickListener(
    @JvmField val activity: IxdeTiaActivity,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Action 0 finishes the activity directly, and any value other than 0 to 6 falls through
        // to onTertiaryClick. The index given at construction fixes the handler, so each view
        // needs its own listener.
        when(action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                IxdeTiaActivity.onStartClick(activity, v)
            }

            2 -> {
                IxdeTiaActivity.onCancelClick(activity, v)
            }

            3 -> {
                IxdeTiaActivity.onDurationClick(activity, v)
            }

            4 -> {
                IxdeTiaActivity.onCloseClick(activity, v)
            }

            5 -> {
                IxdeTiaActivity.onPrimaryClick(activity, v)
            }

            6 -> {
                IxdeTiaActivity.onSecondaryClick(activity, v)
            }

            else -> {
                IxdeTiaActivity.onTertiaryClick(activity, v)
            }
        }
    }
}
