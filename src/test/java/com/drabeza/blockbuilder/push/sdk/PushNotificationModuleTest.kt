package com.drabeza.blockbuilder.push.sdk

import android.app.NotificationManager
import com.drabeza.blockbuilder.push.sdk.config.NotificationConfiguration
import com.drabeza.meditation.vivo.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class PushNotificationModuleTest {

    @Test
    fun initCreatesTheChannelThatPushesArePostedOn() {
        val context = RuntimeEnvironment.getApplication()

        PushNotificationModule.getInstance()
            .configuration(NotificationConfiguration(R.drawable.letter_icon, "com.example.Splash"))
            .init(context)

        assertNotNull(context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("BLOCKBUILDER_DEFAULT_CHANNEL_ID"))
    }
}
