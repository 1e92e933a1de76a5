/*
 * Shows a dialog fragment that lets the user share a meditation screenshot to Instagram, WhatsApp
 * or another app. newInstance packs the meditation and origin into arguments, and
 * onActivityCreated reads them back and passes them to the ShareMenuPresenter. The fragment
 * obtains that presenter from its own Kodein container, which extends the parent one. The
 * ShareView overrides adjust the three option rows and send each share request into
 * shareMeditation, which captures a view of the host activity, builds the target intent and starts
 * it. Button clicks go through ClickListener to the companion helpers, which track an
 * ObjectiveEvent before calling the presenter.
 */
package app.share2

import org.kodein.di.AnyKodeinContext
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.TT
import org.kodein.di.bindings.Provider

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.analytics.events.ObjectiveEvent
import app.analytics.events2.ShareMeditationEvent
import app.share.ShareHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import meditation.base.PresenterFragment
import meditation.share.ShareMenuPresenter
import meditation.shareview.ShareView
import util.ViewUtils

class ShareOptionsDialog : PresenterFragment<BasePresenter2>(), ShareView, KodeinAware {

    override val analyticsScreenName: String
        get() = "share_options_dialog"

    // Extends the parent container and imports this dialog's own bindings
    private val module: Kodein = Kodein.lazy {
        // The builder runs lazily on first access, after construction, so moduleInfo, declared
        // below, is already initialised when it is imported.
        extend(parentKodein)
        import(moduleInfo)
    }

    private val moduleInfo: Kodein.Module = Kodein.Module("Share Options Module") {
        val binder = Bind(TT(ModulePresenterRef()), null, null)
        // The provider runs PresenterFactory with this fragment each time the binding is
        // retrieved.
        binder with Provider(contextType, TT(ScreenPresenterRef()), PresenterFactory(this@ShareOptionsDialog))
    }

    /**
     * Resolved through this fragment's own kodein on first access; createPresenter is what first
     * reads it.
     */
    private val presenter2: ShareMenuPresenter by this.Instance(TT(ShareDialogPresenterRef()), null)

    override val kodein: Kodein get() = module

    override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext

    /**
     * With no trigger, injected properties resolve lazily when first read rather than at a set
     * point.
     */
    override val kodeinTrigger: KodeinTrigger? get() = null

    override fun getLayoutResId(): Int = R.layout.dialog_share_options

    override fun setStoryDescription() {
        val view = getView()?.findViewById<TextView>(R.id.dialog_share_options_description)
        view?.setText(R.string.invite_share_message_story_description)
    }

    /**
     * Button, label and icon are hidden together; before the view exists each lookup is null and
     * nothing changes.
     */
    override fun hideTertiaryOption() {
        val view = getView()?.findViewById<View>(R.id.dialog_share_options_tertiary_button)
        view?.visibility = View.GONE
        val view2 = getView()?.findViewById<TextView>(R.id.dialog_share_options_tertiary_text)
        view2?.visibility = View.GONE
        val view3 = getView()?.findViewById<ImageView>(R.id.dialog_share_options_tertiary_icon)
        view3?.visibility = View.GONE
    }

    override fun hidePrimaryOption() {
        val view = getView()?.findViewById<View>(R.id.dialog_share_options_primary_button)
        view?.visibility = View.GONE
        val view2 = getView()?.findViewById<TextView>(R.id.dialog_share_options_primary_text)
        view2?.visibility = View.GONE
        val view3 = getView()?.findViewById<ImageView>(R.id.dialog_share_options_primary_icon)
        view3?.visibility = View.GONE
    }

    override fun setInstagramStoriesLabel() {
        val view = getView()?.findViewById<TextView>(R.id.dialog_share_options_secondary_text)
        view?.setText(R.string.invite_share_select_instagram_stories)
    }

    /**
     * Primary maps to Instagram (0), tertiary to other apps (1) and secondary to WhatsApp (2),
     * matching ClickListener's action codes.
     */
    override fun setupShareButtons(meditationName: String) {
        // A missing objective name becomes an empty string, which is still tracked.
        val objectiveName = arguments?.getString("OBJECTIVE_NAME") ?: ""
        val view = getView()?.findViewById<View>(R.id.dialog_share_options_primary_button)
        view?.setOnClickListener(ClickListener(objectiveName, meditationName, this, 0))
        val view2 = getView()?.findViewById<View>(R.id.dialog_share_options_tertiary_button)
        view2?.setOnClickListener(ClickListener(objectiveName, meditationName, this, 1))
        val view3 = getView()?.findViewById<View>(R.id.dialog_share_options_secondary_button)
        view3?.setOnClickListener(ClickListener(objectiveName, meditationName, this, 2))
    }

    override fun shareOnInstagram(meditationId: String, meditationName: String, origin: ShareMeditationEvent.ShareOrigin) {
        shareMeditation(meditationId, meditationName, ShareHelper.ShareTarget.INSTAGRAM, origin)
    }

    override fun shareOnWhatsapp(meditationId: String, meditationName: String, origin: ShareMeditationEvent.ShareOrigin) {
        shareMeditation(meditationId, meditationName, ShareHelper.ShareTarget.WHATSAPP, origin)
    }

    override fun shareOnOther(meditationId: String, meditationName: String, origin: ShareMeditationEvent.ShareOrigin) {
        shareMeditation(meditationId, meditationName, ShareHelper.ShareTarget.OTHER, origin)
    }

    /**
     * Missing arguments fall back to an empty id and name and a finished meditation; the origin
     * falls back to UNKNOWN when the stored value is absent or not a ShareOrigin.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val meditationId = arguments?.getString("MEDITATION_ID") ?: ""
        val objectName = arguments?.getString("MEDITATION_NAME") ?: ""
        val isMeditationFinished = arguments?.getBoolean("IS_MEDITATION_FINISHED", true) ?: true
        val serializable = arguments?.getSerializable("SHARE_ORIGIN")
        val shareOrigin = (serializable as? ShareMeditationEvent.ShareOrigin) ?: ShareMeditationEvent.ShareOrigin.UNKNOWN
        (presenter as ShareMenuPresenter?)?.load(meditationId, objectName, isMeditationFinished, shareOrigin)
    }

    /**
     * Returning presenter2 triggers its first Kodein lookup, which builds the presenter via
     * PresenterFactory.
     */
    override fun createPresenter(context: Context): BasePresenter2 = presenter2

    private fun shareMeditation(meditationId: String, objectName: String, shareTarget: ShareHelper.ShareTarget, shareOrigin: ShareMeditationEvent.ShareOrigin) {
        // Without a host activity nothing is shared and the dialog is not dismissed.
        val activity = activity ?: return
        try {
            // The screenshot comes from the host activity's layout, not this dialog's view; if
            // that layout or its capture is missing, the method returns before dismiss.
            val view = activity.findViewById<View>(R.id.share_background_layout)
            val screenshot : Bitmap? = view?.let { ViewUtils.captureView(it) }
            val bitmap: Bitmap? = screenshot
            bitmap ?: return
            val bundle = Bundle()
            bundle.putString("EXTRA_MEDITATION_ID", meditationId)
            bundle.putString("EXTRA_MEDITATION_NAME", objectName)
            // The origin travels as its enum name, under keys distinct from the fragment
            // arguments.
            bundle.putString("EXTRA_SHARE_ORIGIN", shareOrigin.name)
            // Instagram and other differ only in the final flag passed to createShareIntent;
            // WhatsApp uses its own builder, which also takes the meditation name.
            val intent = when (shareTarget) {
                ShareHelper.ShareTarget.INSTAGRAM -> ShareHelper.createShareIntent(activity, bitmap, getString(R.string.meditation_share_chooser_title), bundle, true)
                ShareHelper.ShareTarget.OTHER -> ShareHelper.createShareIntent(activity, bitmap, getString(R.string.meditation_share_chooser_title), bundle, false)
                ShareHelper.ShareTarget.WHATSAPP -> ShareHelper.createWhatsAppShareIntent(activity, objectName, bitmap)
            }
            // Any exception from building or launching the intent, such as no app handling it,
            // lands in the catch below.
            startActivity(intent)
        } catch (e: Exception) {
            // The alert uses the activity as its context and is skipped if the fragment has
            // meanwhile lost it.
            val activity2 = activity
            if (activity2 != null) {
                AlertDialog.Builder(activity2).setTitle(R.string.share_not_available_title).setMessage(
                        when (shareTarget) {
                            ShareHelper.ShareTarget.INSTAGRAM -> R.string.share_not_available_message_instagram
                            ShareHelper.ShareTarget.OTHER -> R.string.share_not_available_message_other
                            ShareHelper.ShareTarget.WHATSAPP -> R.string.share_not_available_message_whatsapp
                        }
                ).setPositiveButton(R.string.share_not_available_ok) { dialog, _ -> dialog.dismiss() }.show()
            }
            // Failures are recorded as non-fatal reports rather than rethrown.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Reached after a started share or a handled failure, so the dialog closes in both cases.
        dismiss()
    }

    companion object {

        /**
         * Each helper logs an ObjectiveEvent with value 1, then asks the presenter to share; a
         * null presenter means only the event is logged.
         */
        fun trackAndShareInstagram(objectiveName: String, meditationName: String, dialog: ShareOptionsDialog, view: View?) {
            ObjectiveEvent(objectiveName, meditationName, 1).track()
            (dialog.presenter as ShareMenuPresenter?)?.shareInstagram()
        }

        fun trackAndShareOther(objectiveName: String, meditationName: String, dialog: ShareOptionsDialog, view: View?) {
            ObjectiveEvent(objectiveName, meditationName, 1).track()
            (dialog.presenter as ShareMenuPresenter?)?.shareOther()
        }

        fun trackAndShareWhatsapp(objectiveName: String, meditationName: String, dialog: ShareOptionsDialog, view: View?) {
            ObjectiveEvent(objectiveName, meditationName, 1).track()
            (dialog.presenter as ShareMenuPresenter?)?.shareWhatsapp()
        }

        /**
         * Argument keys here must match those read in onActivityCreated and setupShareButtons.
         */
        fun newInstance(meditationId: String, meditationName: String, isMeditationFinished: Boolean, origin: ShareMeditationEvent.ShareOrigin, objectiveName: String): ShareOptionsDialog {
            val dialog = ShareOptionsDialog()
            val bundle = Bundle()
            bundle.putString("MEDITATION_ID", meditationId)
            bundle.putString("MEDITATION_NAME", meditationName)
            bundle.putBoolean("IS_MEDITATION_FINISHED", isMeditationFinished)
            bundle.putSerializable("SHARE_ORIGIN", origin)
            bundle.putString("OBJECTIVE_NAME", objectiveName)
            dialog.arguments = bundle
            return dialog
        }
    }
}
