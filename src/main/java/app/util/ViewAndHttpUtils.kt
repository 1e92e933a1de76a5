package app.util

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

object ViewAndHttpUtils {

    @JvmStatic
    fun displayLongSnackbar(view: View, @StringRes message: Int) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}
