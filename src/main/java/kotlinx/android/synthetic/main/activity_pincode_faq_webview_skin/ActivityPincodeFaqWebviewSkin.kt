// The view accessors that the Kotlin Android Extensions plugin generated for layout activity_pincode_faq_webview_skin
// (used by blockbuilder pincode/reports PincodeFaqWebViewActivity): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_pincode_faq_webview_skin

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.drabeza.meditation.vivo.R

val Activity.generic_web_view: WebView? get() = findViewById<WebView>(R.id.generic_web_view)
val Activity.generic_web_view_loading: View? get() = findViewById<View>(R.id.generic_web_view_loading)
val Activity.generic_web_view_empty_state: View? get() = findViewById<View>(R.id.generic_web_view_empty_state)
