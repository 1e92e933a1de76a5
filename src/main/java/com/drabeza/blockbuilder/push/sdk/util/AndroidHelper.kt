package com.drabeza.blockbuilder.push.sdk.util

import android.content.Context
import android.util.DisplayMetrics
import com.drabeza.blockbuilder.push.sdk.R

/**
 * Some Android Specific helper functions
 */
object AndroidHelper {

    /**
     * Get the dpi group name for the device density, clamped between
     * {@code cda_min_density} and {@code cda_max_density}.
     *
     * @param context the context to retrieve the resources from
     * @return dpi group name
     */
    fun getDisplayMetricsString(context: Context): String {

        val resources = context.resources

        val minDensity = resources.getInteger(R.integer.cda_min_density)

        val maxDensity = resources.getInteger(R.integer.cda_max_density)

        val displayMetrics = resources.getDisplayMetrics()
        var densityDpi = displayMetrics.densityDpi

        // Clamp to the resource bounds before bucketing; if min exceeds max, max wins.
        densityDpi = if (densityDpi < minDensity) minDensity else densityDpi

        densityDpi = if (densityDpi > maxDensity) maxDensity else densityDpi

        // Only exact standard densities match, e.g. 480 gives xxhdpi, while 420 falls through.
        when (densityDpi) {
            DisplayMetrics.DENSITY_XXXHIGH -> return "xxxhdpi"
            DisplayMetrics.DENSITY_XXHIGH -> return "xxhdpi"
            DisplayMetrics.DENSITY_XHIGH -> return "xhdpi"
            DisplayMetrics.DENSITY_HIGH -> return "hdpi"
            DisplayMetrics.DENSITY_MEDIUM -> return "mdpi"
            DisplayMetrics.DENSITY_LOW -> return "ldpi"
        }

        // no exact bucket matched, fall back to the scale factor
        val density = displayMetrics.density

        // Uses the unclamped scale factor: 2.625 (420 dpi) gives xhdpi, 1.0 gives hdpi; mdpi is
        // never returned here.
        if (density <= 0.75) {
            return "ldpi"
        }

        if (density >= 2.0) {
            return "xhdpi"
        }

        return "hdpi"

    }
}
