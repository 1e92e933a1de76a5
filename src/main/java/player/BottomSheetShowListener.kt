/*
 * When the dialog appears, stretches the bottom sheet container to the display height and expands
 * it, so the sheet opens fully rather than at its peek height.
 */
package player

import android.app.Activity
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drabeza.meditation.vivo.R

class BottomSheetShowListener(val fragment: BackgroundTrackDialogFragment) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        // Expects a BottomSheetDialog whose container carries the design_bottom_sheet id.
        val layout = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val bottomSheetBehavior = BottomSheetBehavior.from(layout)
        val layoutParams = layout.layoutParams
        val mDisplayMetrics = DisplayMetrics()
        (fragment.context as Activity?)?.windowManager?.defaultDisplay?.getMetrics(mDisplayMetrics)
        // Expand the sheet to the full screen height
        layoutParams?.height = mDisplayMetrics.heightPixels
        // Reassigning the params makes the layout pick up the new height.
        layout.layoutParams = layoutParams
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
