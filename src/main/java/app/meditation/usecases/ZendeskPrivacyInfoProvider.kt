/*
 * Chooses one of two sets of privacy and access-info string resources from a Boolean flag. If the
 * flag cannot be read, it falls back to the current set.
 */
package app.meditation.usecases

import android.util.Log
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.ZendeskPrivacyInfo
import io.reactivex.Single
import logging.logTag

class ZendeskPrivacyInfoProvider(private val isLegacyZendeskActiveUseCase: RemoteConfigNegationUseCase) {

    fun fetchPrivacyInfo(): Single<ZendeskPrivacyInfo> {
        // A failure is logged and then replaced by the fallback, so the returned Single delivers a
        // value instead of an error.
        return isLegacyZendeskActiveUseCase.execute()
            .map(::toPrivacyInfo)
            .doOnError { Log.e(logTag(), "Failure fetching PK ZN info to use") }
            .onErrorReturn(::fallbackPrivacyInfo)
    }

    /**
     * Returns the same resources as the false branch of toPrivacyInfo; the throwable is not used.
     */
    private fun fallbackPrivacyInfo( throwable: Throwable): ZendeskPrivacyInfo {
        return ZendeskPrivacyInfo(
            zendeskUrlRes = R.string.str_privacy_info,
            zendeskAppIdRes = R.string.str_full_access_info,
            zendeskClientIdRes = R.string.str_legacy_access_info
        )
    }

    /**
     * True selects the resources ending in _old, and false selects the current set, so a flag read
     * of false and an error both give the same result.
     */
    private fun toPrivacyInfo(isLegacyZendeskActive: Boolean): ZendeskPrivacyInfo {
        return if (isLegacyZendeskActive) ZendeskPrivacyInfo(
            zendeskUrlRes = R.string.str_privacy_info_old,
            zendeskAppIdRes = R.string.str_full_access_info_old,
            zendeskClientIdRes = R.string.str_legacy_access_info_old
        )
        else
            ZendeskPrivacyInfo(
                zendeskUrlRes = R.string.str_privacy_info,
                zendeskAppIdRes = R.string.str_full_access_info,
                zendeskClientIdRes = R.string.str_legacy_access_info
            )
    }
}
