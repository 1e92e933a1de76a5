/*
 * Acts as a pass-through screen that reads a URL and a push id from the launching intent, records
 * a url-opened analytics event, and hands the URL to a view intent. It then finishes itself
 * whatever the extras held.
 */
package com.drabeza.blockbuilder.push.sdk.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.drabeza.blockbuilder.push.sdk.R
import com.drabeza.blockbuilder.push.sdk.analytics.event.UrlOpenedPushAnalyticsEvent

class URLActivity : AppCompatActivity() {

    /**
     * Types of Extras supported.
     */
    object Extras {
        const val URL = "URL"
    }

    private fun openUrl(url: String): Intent? {
        // Spaces at either end are trimmed before parsing, and the parsed Uri is rebuilt unchanged
        // through its builder.
        val uri = Uri.parse(url.trim()).buildUpon().build()
        return openUrlWithBrowser(uri)
    }

    private fun openUrlWithBrowser(uri: Uri): Intent? {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        return intent
    }

    private fun trackEvent(id: String?, url: String?) {
        UrlOpenedPushAnalyticsEvent(id.orEmpty(), url.orEmpty()).track()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_url)
        if (intent != null) {
            val url: String? = intent.getStringExtra(Extras.URL)
            val id: String? = intent.getStringExtra("_pid")
            // Tracking runs before the URL null check, so a launch without a URL is still
            // reported, with empty strings for missing values.
            trackEvent(id, url)
            url?.let {
                val openUrl = openUrl(it)
                startActivity(openUrl)
            }
        }
        // Every path through onCreate reaches this call, so the activity never remains after
        // handling the intent.
        finish()
    }
}
