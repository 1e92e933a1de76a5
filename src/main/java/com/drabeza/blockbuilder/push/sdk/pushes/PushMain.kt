/*
 * Parses the push into a plain Payload; a tap opens the Activity named by the module
 * configuration, marked as opened by push.
 */
package com.drabeza.blockbuilder.push.sdk.pushes

import android.content.Context
import android.content.Intent
import com.drabeza.blockbuilder.push.sdk.PushNotificationModule
import com.drabeza.blockbuilder.push.sdk.model.Payload
import com.drabeza.blockbuilder.push.sdk.util.PushExtras
import org.json.JSONObject

/**
 * A push that opens the app's configured Activity, with the payload's text fields as extras.
 */
class PushMain : Push() {

    override fun processPayload(payload: String, pushId: String): Push {
        this.payload = parse(payload, pushId, Payload::class.java)
        return this
    }

    override fun createActivityIntent(context: Context): Intent? {
        // With no configuration or no class name there is no Activity intent, so the tap intent
        // carries null.
        val className = PushNotificationModule.getInstance().configuration?.fullyActivityClassName ?: return null
        val intent = Intent().setClassName(context, className).putExtra(PushExtras.APP_OPENED_BY_PUSH, true)
        val json = JSONObject(payload.json.orEmpty())
        // Only top-level string values are copied: for {"a":"x","n":2} the intent gets a="x", and
        // n is skipped.
        json.keys().forEach { key -> (json.get(key) as? String)?.let { intent.putExtra(key, it) } }
        return intent
    }
}
