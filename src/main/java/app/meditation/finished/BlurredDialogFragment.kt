/*
 * Gives a presenter-backed full-screen dialog a blurred picture of the activity behind it as its
 * background. onCreateView captures and blurs the container from getRootContainer into a detached
 * ImageView. onStart runs later and moves that image's drawable onto the container from
 * getContentContainer. Subclasses supply both containers.
 */
package app.meditation.finished

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import jp.wasabeef.blurry.Blurry
import meditation.base.PresenterFragment

abstract class BlurredDialogFragment<Presenter : BasePresenter2> : PresenterFragment<Presenter>() {

    abstract fun getRootContainer(): ViewGroup?
    abstract fun getContentContainer(): ViewGroup?

    private var blurImage: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val activity = activity ?: return view
        val rootContainer = getRootContainer() ?: return view

        // This view is never added to a layout; it only carries the blurred drawable until
        // onStart. If the activity or root container is null it stays null, and onStart sets no
        // background.
        blurImage = ImageView(activity)

        // Renders a blurred snapshot of the activity's root into blurImage
        val blurBuilder = Blurry.Composer(activity)
        blurBuilder.radius(25)
        blurBuilder.sampling(2)
        blurBuilder
            .capture(rootContainer)
            .into(blurImage)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog window exists, to stretch it to full screen.
        this.dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val blurImage = blurImage ?: return

        // The blurred snapshot becomes the dialog's background
        val dialogBackground = getContentContainer()
        dialogBackground?.background = blurImage.drawable
    }
}
