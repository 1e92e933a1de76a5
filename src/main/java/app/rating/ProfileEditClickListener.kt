package app.rating

import android.view.View
import com.drabeza.meditation.vivo.presentation.profile.view.ProfileEditActivity

/**
 * Click handler for the profile edit screen: type 0 is the back icon, any other type the save
 * button.
 */
class ProfileEditClickListener(private val activity: ProfileEditActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) activity.onBackClicked(v) else activity.onSaveClicked(v)
    }
}
