package app.di

import app.injection.Injection
import app.injection.builders.ProviderBuilder
import app.meditation.usecases.AccountExtraInfoUseCase
import app.meditation.usecases.B2BBannerUseCase
import app.meditation.usecases.BannerStateUseCase
import app.meditation.usecases.FetchCompanyInfoUseCase
import app.meditation.usecases.IsB2BBannerEnabledUseCase

/**
 * Every key here comes from a Two reference class. Each reference's type argument must match its
 * cast type.
 */
object B2BBannerProvider : (ProviderBuilder) -> Any {
    override fun invoke(builder: ProviderBuilder): Any {
        // Lookups run top to bottom. A null from any one throws at its cast, and the remaining
        // lookups are skipped.
        val bannerState = builder.container.instance<BannerStateUseCase?>(Injection.typeToken(BannerStateTypeReferenceTwo().superType), null) as BannerStateUseCase
        val isB2BBannerEnabled = builder.container.instance<IsB2BBannerEnabledUseCase?>(Injection.typeToken(B2BBannerEnabledTypeReferenceTwo().superType), null) as IsB2BBannerEnabledUseCase
        val accountExtraInfo = builder.container.instance<AccountExtraInfoUseCase?>(Injection.typeToken(AccountExtraInfoTypeReferenceTwo().superType), null) as AccountExtraInfoUseCase
        val fetchCompanyInfo = builder.container.instance<FetchCompanyInfoUseCase?>(Injection.typeToken(CompanyInfoTypeReferenceTwo().superType), null) as FetchCompanyInfoUseCase
        return B2BBannerUseCase(bannerState = bannerState, isB2BBannerEnabled = isB2BBannerEnabled, accountExtraInfo = accountExtraInfo, fetchCompanyInfo = fetchCompanyInfo)
    }
}
