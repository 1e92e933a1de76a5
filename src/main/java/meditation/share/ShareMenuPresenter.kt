/*
 * Sets up a share menu for one meditation and hands the chosen share target to the view. load has
 * to run first: it stores the meditation id, name and origin that the three share methods pass on,
 * and trims the options by premium status and by whether two packages are installed. Before load,
 * the share methods pass empty strings and ShareOrigin.UNKNOWN.
 */
package meditation.share

import app.analytics.events2.ShareMeditationEvent.ShareOrigin
import app.meditation.usecases.PackageInstalledUseCase
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import meditation.shareview.ShareView

class ShareMenuPresenter(
    private val view: ShareView,
    private val isAppInstalledUseCase: PackageInstalledUseCase
) : BasePresenter2() {

    private var meditationId: String = ""
    private var meditationName: String = ""
    private var origin: ShareOrigin = ShareOrigin.UNKNOWN

    fun load(
        meditationId: String,
        meditationName: String,
        isUserPremium: Boolean,
        origin: ShareOrigin
    ) {
        this.meditationId = meditationId
        this.meditationName = meditationName
        this.origin = origin

        view.setupShareButtons(meditationName)

        // Non-premium users lose the tertiary option.
        if (!isUserPremium) {
            view.hideTertiaryOption()
        }

        // blockingGet waits on the calling thread for each check, so load returns only after both
        // answers are in.
        val isWhatsappInstalled =
            isAppInstalledUseCase.isPackageInstalled("com.whatsapp").blockingGet()
        val isInstagramInstalled =
            isAppInstalledUseCase.isPackageInstalled("com.instagram.android").blockingGet()

        if (!isWhatsappInstalled) {
            view.setStoryDescription()
        }
        if (!isInstagramInstalled) {
            view.hidePrimaryOption()
        }
        // With neither app installed, the view gets both missing calls and then
        // setInstagramStoriesLabel.
        if (!isWhatsappInstalled && !isInstagramInstalled) {
            view.setInstagramStoriesLabel()
        }
    }

    fun shareWhatsapp() {
        view.shareOnWhatsapp(meditationId, meditationName, origin)
    }

    fun shareInstagram() {
        view.shareOnInstagram(meditationId, meditationName, origin)
    }

    fun shareOther() {
        view.shareOnOther(meditationId, meditationName, origin)
    }
}
