package settingsview

import com.drabeza.meditation.vivo.domain.model.ZendeskPrivacyInfo

/**
 * The security screen, as SecurityPresenter drives it.
 */
interface SecurityView {
    fun openPersonalDataDownload(info: ZendeskPrivacyInfo)
    fun openPersonalDataExclusion(info: ZendeskPrivacyInfo)
}
