package app.meditation.usecases

import com.drabeza.meditation.vivo.data.model.B2BCompanyData
import io.reactivex.Single
import app.subscription.RemoteConfigRepository

/**
 * Usecase responsible for fetching company information based on the company keyword.
 */
class FetchCompanyInfoUseCase internal constructor(
    private val remoteConfigRepository: RemoteConfigRepository
) {
    /**
     * Possible company info results.
     *
     * We differentiate between an actual supported company and a generic one
     * (all companies not found in the list are generic).
     */
    sealed class CompanyInfo {
        /**
         * Field order differs from BannerDisplayMode.CompanySpecific, which takes logoUrl first.
         */
        data class Actual(
            val title: String,
            val message: String,
            val logoUrl: String
        ) : CompanyInfo()
        /**
         * Returned both for unknown keywords and for errors, so callers cannot tell these apart.
         */
        object GenericCompany : CompanyInfo()
    }

    /**
     * Fetches company information based on the company keyword parameter.
     * @param origin the company keyword.
     *
     * @return a [CompanyInfo] with the correct company information requested.
     */
    fun fetchCompanyInfo(
        origin: String
    ): Single<CompanyInfo> =
        Single
            .just(remoteConfigRepository.getB2bBannerCompanyList())
            .map(fetchCompanyForOrigin(origin))
            .onErrorReturn(fetchGenericCompany)

    /**
     * Returns a [CompanyInfo] with the correct company information requested.
     *
     * @param companyKeyword to be checked inside the B2B companies list from remote config.
     * @return a [CompanyInfo] with the correct data, or a generic one if no company is found on the
     * given list.
     */
    private fun fetchCompanyForOrigin(
        companyKeyword: String
    ) = { b2BCompaniesListData: List<B2BCompanyData> ->
        b2BCompaniesListData.find { it.keyword == companyKeyword }
            ?.let {
                // The first entry whose keyword matches exactly, case-sensitively, wins. The
                // remote logo field becomes logoUrl.
                CompanyInfo.Actual(
                    title = it.title,
                    message = it.message,
                    logoUrl = it.logo
                )
            } ?: CompanyInfo.GenericCompany
    }

    /**
     * Only errors inside the Single reach this. The list is read when fetchCompanyInfo is called,
     * so an exception from that read is thrown to the caller.
     */
    private val fetchGenericCompany = { _: Throwable ->
        CompanyInfo.GenericCompany
    }
}
