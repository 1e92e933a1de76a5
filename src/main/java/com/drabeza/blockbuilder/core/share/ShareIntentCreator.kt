package com.drabeza.blockbuilder.core.share

import android.content.Context
import android.content.Intent
import com.drabeza.blockbuilder.core.R

/**
 * A class that creates [Intents][Intent] for sharing content.
 */
object ShareIntentCreator {
    /**
     * Creates a [Text MimeType][android.content.Intent.setType] [Intent] for sharing the provided [String].
     *
     * @param context      The operating [Context].
     * @param shareText    The [String] to be shared.
     * @param dialogTitle  The string resource title of the share dialog. Defaults to [R.string.share_default_dialog_title]
     * when unset.
     * @return A [Text MimeType][android.content.Intent.setType] [Intent] sending the provided [String].
     *
     * @see [Intent]
     * @see [android.content.Intent.setType]
     */
    fun createTextIntent(
        context: Context,
        shareText: String,
        dialogTitle: Int = R.string.share_default_dialog_title
    ): Intent {
        // ACTION_SEND with text/plain lets any app accepting plain text receive the string.
        val sendIntent: Intent = Intent()
            .setAction(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, shareText)
            .setType(MimeType.TEXT_PLAIN)

        // The chooser shows the app picker every time; dialogTitle is a string resource id
        // resolved here, not a literal title.
        return Intent.createChooser(sendIntent, context.getString(dialogTitle))
    }

    /**
     * Constants for [Intent] MimeTypes
     *
     * @see [android.content.Intent.setType]
     */
    @Suppress("unused")
    private object MimeType {
        const val TEXT_PLAIN = "text/plain"
    }
}
