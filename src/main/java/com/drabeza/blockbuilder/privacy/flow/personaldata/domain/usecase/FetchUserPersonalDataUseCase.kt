/*
 * A thin use case that returns PrivacyModule.fetchUserPersonalData's Single unchanged, so its
 * caller must choose schedulers and subscribe.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.domain.usecase

import com.drabeza.blockbuilder.privacy.PrivacyModule
import com.drabeza.blockbuilder.privacy.domain.entities.UserPersonalData
import io.reactivex.Single

class FetchUserPersonalDataUseCase(
  private val privacyModule: PrivacyModule
) {
  fun execute(): Single<UserPersonalData> = privacyModule.fetchUserPersonalData()
}
