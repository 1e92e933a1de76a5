/*
 * Lets one View.OnClickListener class serve four screens: each public constructor stores its
 * screen with a variant tag, and onClick casts the stored object back by that tag and runs that
 * screen's back, retry or close action.
 */
package app.home2

import android.view.View
import com.drabeza.meditation.vivo.presentation.splash.view.SplashActivity
import com.drabeza.meditation.vivo.presentation.ixdetia.view.IxdeTiaTimeSelectionActivity
import com.drabeza.meditation.vivo.presentation.video.view.VideoActivity

// Shared click listener; [variant] selects the action for the target held in [object].
internal class ClickListener private constructor(
    val variant: Int,
    val `object`: Any
) : View.OnClickListener {
    constructor(onCheckedChanged: HomeFragment) : this(variant = 0, `object` = onCheckedChanged)
    constructor(onCheckedChanged: SplashActivity) : this(variant = 1, `object` = onCheckedChanged)
    constructor(onCheckedChanged: IxdeTiaTimeSelectionActivity) : this(variant = 2, `object` = onCheckedChanged)
    constructor(onCheckedChanged: VideoActivity) : this(variant = 3, `object` = onCheckedChanged)

    override fun onClick(view: View) {
        // Each cast holds only because each constructor pairs its tag with its own type, and the
        // private constructor keeps other pairings out.
        when (this.variant) {
            // If activity is null, the click does nothing.
            0 -> (this.`object` as HomeFragment).activity?.onBackPressed()
            // Passes both the activity and the clicked view to onRetryClicked.
            1 -> SplashActivity.onRetryClicked(
                this.`object` as SplashActivity,
                view
            )
            2 -> (this.`object` as IxdeTiaTimeSelectionActivity).onBackPressed()
            else -> (this.`object` as VideoActivity).finish()
        }
    }
}
