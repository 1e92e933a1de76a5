// The view accessors that the Kotlin Android Extensions plugin generated for layout item_download
// (used by app/downloads/DownloadsAdapter): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_download.view

import android.view.View
import android.widget.TextView
import com.drabeza.meditation.vivo.R

val View.txtDownloadName: TextView? get() = findViewById<TextView>(R.id.txtDownloadName)
val View.txtDownloadDescription: TextView? get() = findViewById<TextView>(R.id.txtDownloadDescription)
val View.imgDownload: View? get() = findViewById<View>(R.id.imgDownload)
