package com.drabeza.blockbuilder.ui.extension

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the image at url into this view with Glide. A null url clears the view.
 */
fun ImageView.load(url: String?) {
    Glide.with(this).load(url).into(this)
}
