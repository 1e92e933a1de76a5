/*
 * Handles clicks on the profile screen and picks the action from an integer code given when the
 * listener is built. Codes 0, 1 and 3 to 6 each call one ProfileFragment click handler. Code 2
 * opens the store page. Any other code calls the logout handler.
 */
package app.rating

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View

/**
 * This package id goes into both the market link and the web link, so those two always point to
 * the same app.
 */
private const val APP_PACKAGE = "com.drabeza.meditation.vivo"

class RatingClickListener(
    @JvmField val fragment: ProfileFragment,
    @JvmField val priority: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A listener built with any code not listed here, for example 7, ends in the last else
        // branch and calls onLogoutClick.
        if (priority == 0) {
            ProfileFragment.onShareClick(fragment, v)
        } else if (priority == 1) {
            ProfileFragment.onEditProfileClick(fragment, v)
        } else if (priority == 2) {
            /* Open the app's Play Store page, or the web page when no app handles the market link. */
            val goToPlayStore = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    String.format(
                        "market://details?id=%s",
                        APP_PACKAGE
                    )
                )
            )
            // NEW_TASK is set only on the market intent; the web fallback intent is started
            // without it.
            goToPlayStore.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // With no activity, for example when the fragment is detached, the click does nothing.
            val context: Activity? = fragment.activity
            if (context != null) {
                val packageManager: PackageManager? = context.packageManager
                val hasPlayStoreInstalled =
                    packageManager?.queryIntentActivities(goToPlayStore, 0)?.size ?: 0 > 0
                // The market link is opened only when some activity can handle it; otherwise the
                // same page is opened through the https store address.
                if (hasPlayStoreInstalled) {
                    fragment.startActivity(goToPlayStore)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data =
                        Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", APP_PACKAGE))
                    fragment.startActivity(intent)
                }
            }
        } else if (priority == 3) {
            ProfileFragment.onDeleteAccountClick(fragment, v)
        } else if (priority == 4) {
            ProfileFragment.onRateClick(fragment, v)
        } else if (priority == 5) {
            ProfileFragment.onSupportClick(fragment, v)
        } else if (priority == 6) {
            ProfileFragment.onHelpClick(fragment, v)
        } else {
            ProfileFragment.onLogoutClick(fragment, v)
        }
    }
}
