/*
 * Swaps freshly inflated profile content into the fragment's view and then wires it up. The steps
 * run in this order: the container is cleared and filled first, and only after that are the theme,
 * the shortcut rows and the item list applied, because they look up views inside the new layout.
 * Last, the presenter is initialised, the profile it already holds is shown, and loading of fresh
 * data starts.
 */
package app.rating

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drabeza.meditation.vivo.R

class FragmentAttachRunnable(
    @JvmField val container: ViewGroup?,
    @JvmField val view: View,
    @JvmField val fragment: ProfileFragment
) : Runnable {
    /**
     * Touches views, so it must run on the UI thread; InflateViewAction posts it there with
     * runOnUiThread.
     */
    override fun run() {
        // clear the container
        container?.removeAllViews()
        // add the inflated view to the container
        container?.addView(view)
        // Called after addView so that the theme reaches views from the new layout.
        ProfileFragment.applyTheme(fragment)

        // Set up the shortcut items in the profile section.
        fragment.view?.findViewById<View>(R.id.follow_mymeditations)?.apply {
            // The non-null assertions make a row that has no icon or title child throw rather than
            // fail silently.
            findViewById<ImageView>(R.id.shortcut_item_icon)!!.setImageResource(R.drawable.ic_unsubscribe)
            findViewById<TextView>(R.id.shortcut_item_title)!!.text =
                fragment.getString(R.string.manage_subscriptions)

            // Code 7 matches none of the numbered branches in RatingClickListener.onClick, so it
            // takes the final else branch there.
            setOnClickListener(RatingClickListener(fragment, 7))
        }
        fragment.view?.findViewById<View>(R.id.share_mymeditations)?.apply {
            findViewById<ImageView>(R.id.shortcut_item_icon)!!.setImageResource(R.drawable.ic_share)
            findViewById<TextView>(R.id.shortcut_item_title)!!.text =
                fragment.getString(R.string.my_profile_share)

            // Code 0 makes RatingClickListener call ProfileFragment.onShareClick.
            setOnClickListener(RatingClickListener(fragment, 0))
        }

        ProfileFragment.setupItems(fragment)

        // Initialisation comes before getProfile, so the profile shown is whatever the presenter
        // holds once initialised, and loadData then fetches newer data.
        ProfileFragment.presenterOf(fragment).onInitialize()
        // show the profile currently held by the presenter, then load the data
        ProfileFragment.showProfile(fragment, ProfileFragment.presenterOf(fragment).getProfile())
        ProfileFragment.presenterOf(fragment).loadData()
    }
}
