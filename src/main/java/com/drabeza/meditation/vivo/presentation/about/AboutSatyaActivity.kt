/*
 * Shows the about layout, hands its back button a DispatchingClickListener built on this activity,
 * and tracks a screen event.
 */
package com.drabeza.meditation.vivo.presentation.about

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseScreenEvent
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.DispatchingClickListener
import com.drabeza.meditation.vivo.R

class AboutSatyaActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_about_satya)

        findViewById<ImageView>(R.id.backButton)?.setOnClickListener(
                DispatchingClickListener(this)
        )
    }

    override fun onStart() {
        super.onStart()
        // Sent from onStart, so it repeats each time the screen becomes visible again, not just
        // once per creation.
        FirebaseScreenEvent("exampleapp:assinantes:configuracoes:meu-perfil:conheca-a-historia").track()
    }

}
