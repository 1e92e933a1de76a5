/*
 * Builds share intents for an image. Each public method first writes the bitmap as a PNG to the
 * app's external pictures directory, turns that file into a content URI through a FileProvider,
 * and puts the URI into an intent that grants the receiver read permission. createShareIntent
 * picks either a generic send or a story-add action, then wraps it in a chooser that reports the
 * picked target where the platform allows. createWhatsAppShareIntent adds a text message and
 * addresses a single package. Both use one fixed file name, so each share overwrites the previous
 * image.
 */
package app.share

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.core.content.FileProvider
import com.drabeza.meditation.vivo.presentation.analytics.ShareBroadcastReceiver
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ShareHelper {

    enum class ShareTarget {
        INSTAGRAM, WHATSAPP, OTHER
    }

    /**
     * Returns null if writing the file throws IOException. The authority must match a FileProvider
     * declared as packageName plus ".fileprovider".
     */
    private fun saveBitmapForSharing(bitmap: Bitmap, context: Context): Uri? {
        var shareUri: Uri? = null
        try {
            val file = File(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "medita_share.png"
            )
            val outStream = FileOutputStream(file)
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            outStream.close()
            shareUri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".fileprovider",
                file
            )
        } catch (ignored: IOException) {
        }

        return shareUri
    }

    fun createShareIntent(
        context: Context,
        bmp: Bitmap,
        chooserTitle: String,
        extras: Bundle,
        instagramStory: Boolean
    ): Intent {
        val shareUri: Uri? = saveBitmapForSharing(bmp, context)

        val intent: Intent = if (!instagramStory) {
            Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, shareUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            Intent("com.instagram.share.ADD_TO_STORY")
                .setDataAndType(shareUri, "image/png")
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // The chosen share target is reported to ShareBroadcastReceiver along with the extras
        val broadcastIntent: Intent = Intent(context, ShareBroadcastReceiver::class.java)
        broadcastIntent.putExtras(extras)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // replace its extras with the latest ones.
        val broadcast: PendingIntent =
            PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The chooser overload that takes an IntentSender exists only from API 22, so older
        // devices get a chooser without target reporting.
        val openInChooser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent.createChooser(intent, chooserTitle, broadcast.intentSender)

        } else {
            Intent.createChooser(intent, chooserTitle)
        }

        return openInChooser

    }

    fun createWhatsAppShareIntent(
        context: Context,
        meditationName: String,
        imageBitmap: Bitmap
    ): Intent {

        val shareUri: Uri? = saveBitmapForSharing(imageBitmap, context)

        val whatsAppIntent = Intent()
        whatsAppIntent.action = Intent.ACTION_SEND
        whatsAppIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Estou fazendo a meditação \"$meditationName\" no Mente Calma. Venha meditar também! https://app.example/share"
        )
        whatsAppIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
        whatsAppIntent.type = "image/png"
        // setPackage limits delivery to that one app, so starting this intent fails if the app is
        // not installed.
        whatsAppIntent.setPackage("com.whatsapp")
        whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return whatsAppIntent
    }
}
