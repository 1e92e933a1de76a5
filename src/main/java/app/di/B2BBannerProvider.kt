/*
 * Assembles a B2BBannerUseCase from four use cases that it resolves from the Kodein container.
 * Each dependency comes from its own untagged lookup, and every key is a Two type reference. Each
 * lookup result is cast before it reaches the constructor.
 */
package app.di

import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import app.meditation.usecases.AccountExtraInfoUseCase
import app.meditation.usecases.B2BBannerUseCase
import app.meditation.usecases.B2BBannerClosedUseCase
import app.meditation.usecases.FetchCompanyInfoUseCase
import app.meditation.usecases.IsB2BBannerEnabledUseCase

object B2BBannerProvider : (NoArgBindingKodein<*>) -> Any {
    override fun invoke(builder: NoArgBindingKodein<*>): Any {
        // The lookups run in this order, and a missing binding stops resolution before the use
        // case is constructed.
        val bannerState = builder.dkodein.Instance(TT(BannerStateTypeReferenceTwo()), null) as B2BBannerClosedUseCase
        val isB2BBannerEnabled = builder.dkodein.Instance(TT(B2BBannerEnabledTypeReferenceTwo()), null) as IsB2BBannerEnabledUseCase
        val accountExtraInfo = builder.dkodein.Instance(TT(AccountExtraInfoTypeReferenceTwo()), null) as AccountExtraInfoUseCase
        val fetchCompanyInfo = builder.dkodein.Instance(TT(CompanyInfoTypeReferenceTwo()), null) as FetchCompanyInfoUseCase
        // Constructor names differ from the locals: the account extra info fills
        // fetchSubscriptionOriginUseCase, and the company info use case fills
        // fetchCompanyInfoForSubscriptionOriginUseCase.
        return B2BBannerUseCase(wasB2BBannerClosedByUserUseCase = bannerState, isB2BBannerEnabledUseCase = isB2BBannerEnabled, fetchSubscriptionOriginUseCase = accountExtraInfo, fetchCompanyInfoForSubscriptionOriginUseCase = fetchCompanyInfo)
    }
}
