package settingspresenter

import app.meditation.usecases.ZendeskPrivacyInfoProvider
import com.drabeza.blockbuilder.core.extensions.setupCommonSchedulers
import com.drabeza.meditation.vivo.domain.model.ZendeskPrivacyInfo
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import settingsview.SecurityView

/**
 * Security: each personal-data request first fetches which support account takes it, then opens
 * its screen.
 */
class SecurityPresenter(
    private val view: SecurityView,
    private val zendeskPrivacyInfoProvider: ZendeskPrivacyInfoProvider
) : BasePresenter2() {

    fun requestPrivacyInfoForDownload() = requestPrivacyInfo(view::openPersonalDataDownload)

    fun requestPrivacyInfoForExclusion() = requestPrivacyInfo(view::openPersonalDataExclusion)

    // fetchPrivacyInfo answers the current account's settings when the flag can't be read.
    private fun requestPrivacyInfo(open: (ZendeskPrivacyInfo) -> Unit) {
        addDisposable {
            zendeskPrivacyInfoProvider.fetchPrivacyInfo()
                .setupCommonSchedulers()
                .subscribe(open, {})
        }
    }
}
