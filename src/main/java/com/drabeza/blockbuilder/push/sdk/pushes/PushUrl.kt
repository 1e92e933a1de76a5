/*
 * Parses the push into a PayloadUrl, whose url and push id a tap hands to URLActivity.
 */
package com.drabeza.blockbuilder.push.sdk.pushes

import android.content.Context
import android.content.Intent
import com.drabeza.blockbuilder.push.sdk.activity.URLActivity
import com.drabeza.blockbuilder.push.sdk.model.PayloadUrl
import com.drabeza.blockbuilder.push.sdk.util.PushPayload

/**
 * A push that opens its url through URLActivity.
 */
class PushUrl : Push() {

    override fun processPayload(payload: String, pushId: String): Push {
        this.payload = parse(payload, pushId, PayloadUrl::class.java)
        return this
    }

    /**
     * The cast holds because processPayload stored a PayloadUrl; the push id travels alongside the
     * url.
     */
    override fun createActivityIntent(context: Context): Intent? =
        Intent(context, URLActivity::class.java)
            .putExtra(URLActivity.Extras.URL, (payload as PayloadUrl).url)
            .putExtra(PushPayload.PUSH_ID, payload.pushId)
}
