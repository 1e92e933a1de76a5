package com.drabeza.meditation.vivo

import android.view.View
import android.view.ViewGroup

/** The view and every view under it, depth first. */
fun View.all(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()
