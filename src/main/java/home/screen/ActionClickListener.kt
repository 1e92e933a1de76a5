/*
 * Sends a click to one HomeFragment handler, picked by the fixed action code given at
 * construction, so one listener class can serve many views.
 */
package home.screen

import android.app.AlertDialog
import android.view.View
import app.analytics.ScreenEvent

class ActionClickListener(val fragment: HomeFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Codes 0 to 9 each map to one handler; any other value, including negatives, falls
        // through to onSearchBarClick.
        when (action) {
            0 -> fragment.onUpdateToNewVersionClick(view)
            1 -> fragment.onOpenVideosClick(view)
            2 -> {
                // Tracks the tap and shows an informational dialog.
                ScreenEvent(0).track()
                // The positive button has a null listener, so tapping it only closes the dialog;
                // nothing else is tracked here.
                AlertDialog.Builder(fragment.context).setTitle(2131886574).setMessage(2131886573)
                    .setPositiveButton(2131886572, null).show()
            }
            3 -> fragment.onSubscriptionBannerClick(view)
            4 -> fragment.onLiteBannerClick(view)
            5 -> fragment.onUnlockFullVersionClick(view)
            6 -> fragment.onFavoritesButtonClick(view)
            7 -> fragment.onDismissBannerClick(view)
            8 -> fragment.onFavoritesCardClick(view)
            9 -> fragment.onSearchIconClick(view)
            else -> fragment.onSearchBarClick(view)
        }
    }
}
