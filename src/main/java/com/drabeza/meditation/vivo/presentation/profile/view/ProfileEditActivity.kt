package com.drabeza.meditation.vivo.presentation.profile.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import meditation.base.PresenterActivity
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.UserProfile
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.core.AppContextHolder
import analytics.events.EditProfileConfirmEvent
import presenter.ProfileEditPresenter
import app.rating.ProfileEditClickListener
import app.rating.ProfileUpdateListener

/**
 * Edits the profile name in the input_about_you field and returns the updated UserProfile to the
 * caller. onCreate wires the clear icon and the text watcher, then prefills the field from the
 * presenter. Save checks that the field is not empty and passes the text to ProfileEditPresenter,
 * whose onProfileUpdated callback sets the result and closes the screen.
 */
class ProfileEditActivity : PresenterActivity(), ProfileUpdateListener {
    override val analyticsScreenName: String = "edit_profile"

    override fun createPresenter(context: Context): BasePresenter2 {
        return ProfileEditPresenter(this, AppContextHolder.getUserPreferences())
    }

    companion object {

        /**
         * A constant request code of 0 for this screen.
         */
        const val REQUEST_EDIT_PROFILE = 0
    }

    override fun getLayoutResId(): Int = R.layout.activity_profile_edit

    override fun onProfileUpdated(userProfile: UserProfile) {
        val result = Intent()
        // The profile travels under the "USER_PROFILE" extra key, so any reader of the result has
        // to use the same key.
        result.putExtra("USER_PROFILE", userProfile)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ?. chain short-circuits before its argument is evaluated, so the !! inside the
        // argument only runs once input_about_you and its icon have been found.
        findViewById<View>(R.id.input_about_you)?.findViewById<ImageView>(R.id.clear_text_icon)?.setOnClickListener(
                DispatchingClickListener(findViewById<View>(R.id.input_about_you)!!)
        )
        // The watcher is attached before the prefill at the later setText, so a prefilled name
        // fires afterTextChanged and makes the clear icon visible.
        findViewById<View>(R.id.input_about_you)?.findViewById<EditText>(R.id.text_input_edit)?.addTextChangedListener(ClearIconWatcher(findViewById<View>(R.id.input_about_you)!!))

        val userProfile = (presenter as ProfileEditPresenter).getProfile()

        // An empty userName leaves the field blank and never fires the watcher, so the icon keeps
        // the visibility set in the layout.
        if (findViewById<View>(R.id.input_about_you) != null && userProfile.userName.isNotEmpty()) {
            findViewById<View>(R.id.input_about_you)?.findViewById<EditText>(R.id.text_input_edit)?.setText(userProfile.userName)
        }

        // 0 dispatches to onBackClicked, 1 to onSaveClicked
        findViewById<ImageView>(R.id.toolbar_back_icon)?.setOnClickListener(ProfileEditClickListener(this, 0))
        findViewById<Button>(R.id.save_name_button)?.setOnClickListener(ProfileEditClickListener(this, 1))
    }

    fun onBackClicked(view: View) {
        // No result is set on this path, so the caller receives Android's default RESULT_CANCELED.
        super.onBackPressed()
    }

    fun onSaveClicked(view: View) {
        // The confirm event is tracked on every save tap, including taps that end in the
        // empty-name error.
        EditProfileConfirmEvent().track()
        // The condition holds only when the field exists and has non-empty text. A missing view
        // counts as empty, while whitespace such as " " counts as non-empty and is sent on.
        if (findViewById<View>(R.id.input_about_you)?.findViewById<EditText>(R.id.text_input_edit)?.text?.toString()?.isEmpty() == false) {
            (presenter as ProfileEditPresenter).updateProfile(findViewById<View>(R.id.input_about_you)!!.findViewById<EditText>(R.id.text_input_edit)!!.text.toString())
        } else {
            // The empty-name error is shown on the EditText itself, and updateProfile is not
            // called.
            findViewById<View>(R.id.input_about_you)?.findViewById<EditText>(R.id.text_input_edit)?.error = getString(R.string.error_empty_profile_name)
        }
    }
}
