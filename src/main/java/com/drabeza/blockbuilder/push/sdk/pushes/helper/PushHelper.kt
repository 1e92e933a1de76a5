package com.drabeza.blockbuilder.push.sdk.pushes.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.drabeza.blockbuilder.push.sdk.R
import com.drabeza.blockbuilder.push.sdk.util.PushConfig

internal object PushHelper {

    /**
     * Creates the channel that the BlockBuilder pushes are posted on; creating it again keeps the
     * importance the user has set.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context) {
        val channel = NotificationChannel(
            PushConfig.BLOCKBUILDER_DEFAULT_CHANNEL_ID,
            context.getString(R.string.push_default_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
