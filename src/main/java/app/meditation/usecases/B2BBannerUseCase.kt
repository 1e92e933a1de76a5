/*
 * Decides how the B2B banner is shown through a chain of checks, each run only if the one before
 * allows it. The banner is hidden if the user closed it, if the remote flag is off, or if the
 * subscription origin is blank. Otherwise the origin's company info picks a company-specific or
 * generic banner. No step here handles errors, so a failure in any check reaches the subscriber.
 */
package app.meditation.usecases

import io.reactivex.Single

/**
 * B2B Banner usecase. It calculates the B2B banner display mode
 * based on several parameters and remote config.
 */
class B2BBannerUseCase internal constructor(
    private val wasB2BBannerClosedByUserUseCase: B2BBannerClosedUseCase,
    private val isB2BBannerEnabledUseCase: IsB2BBannerEnabledUseCase,
    private val fetchSubscriptionOriginUseCase: AccountExtraInfoUseCase,
    private val fetchCompanyInfoForSubscriptionOriginUseCase: FetchCompanyInfoUseCase
) {

    /**
     * These are the three results. Only CompanySpecific carries data, copied from an Actual
     * company entry.
     */
    sealed class BannerDisplayMode {
        data class CompanySpecific(
            val logoUrl: String,
            val title: String,
            val message: String
        ) : BannerDisplayMode()

        object GenericBanner : BannerDisplayMode()

        object HiddenBanner : BannerDisplayMode()
    }

    /**
     * The user-closed check runs first, so once the banner is dismissed no flag or company lookup
     * is made.
     */
    fun getBannerDisplayMode(): Single<BannerDisplayMode> =
        wasB2BBannerClosedByUserUseCase.execute()
            .flatMap(::displayBannerIfClosedByUser)

    private fun displayBannerIfClosedByUser(
        closedByUser: Boolean
    ): Single<BannerDisplayMode> =
        if (closedByUser) {
            Single.just(BannerDisplayMode.HiddenBanner)
        } else {
            isB2BBannerEnabledUseCase
                .isB2BBannerEnabled()
                .flatMap(::displayBannerIfB2BDashboardEnabled)
        }

    private fun displayBannerIfB2BDashboardEnabled(
        isEnabled: Boolean
    ): Single<BannerDisplayMode> =
        if (isEnabled) {
            fetchSubscriptionOriginUseCase
                .fetchExtraInfo()
                // ...then display the banner based on the company data fetched.
                .flatMap(::displayBannerForSubscriptionOrigin)
        } else {
            Single.just(BannerDisplayMode.HiddenBanner)
        }

    private fun displayBannerForSubscriptionOrigin(
        subscriptionOrigin: String
    ): Single<BannerDisplayMode> =
        if (subscriptionOrigin.isBlank()) {
            // A blank origin, whether empty or whitespace only, means there is no company, so no
            // lookup is made.
            Single.just(BannerDisplayMode.HiddenBanner)
        } else {
            fetchCompanyInfoForSubscriptionOriginUseCase
                .fetchCompanyInfo(subscriptionOrigin)
                .map(::mapCompanyInfoToDisplayMode)
        }

    /**
     * Arguments follow CompanySpecific's order (logo, title, message), which differs from
     * Actual's.
     */
    private fun mapCompanyInfoToDisplayMode(
        companyInfo: FetchCompanyInfoUseCase.CompanyInfo
    ): BannerDisplayMode = when (companyInfo) {
        is FetchCompanyInfoUseCase.CompanyInfo.Actual -> {
            // create the correct type of banner from company data
            BannerDisplayMode.CompanySpecific(companyInfo.logoUrl, companyInfo.title, companyInfo.message)
        }
        // fetchCompanyInfo returns GenericCompany when no keyword matches and also when reading
        // the list fails.
        FetchCompanyInfoUseCase.CompanyInfo.GenericCompany -> {
            BannerDisplayMode.GenericBanner
        }
    }
}
