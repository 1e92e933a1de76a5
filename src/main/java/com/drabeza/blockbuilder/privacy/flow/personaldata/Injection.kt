/*
 * Builds the three personal-data presenters around a view supplied by the caller. The download and
 * exclusion presenters each get a PersonalDataModule from providePersonalDataModule, using the
 * Zendesk URL, app id, client id and Android context, plus the application name. The visualization
 * presenter instead gets a FetchUserPersonalDataUseCase wrapping providePrivacyModule(). Each
 * factory call invokes these providers again rather than caching a result here.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata

import android.content.Context
import com.drabeza.blockbuilder.privacy.flow.personaldata.domain.usecase.FetchUserPersonalDataUseCase
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataDownloadRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataExclusionRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.presenter.PersonalDataVisualizationRequestPresenter
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataDownloadRequestView
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataExclusionRequestView
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataVisualizationRequestView
import com.drabeza.blockbuilder.privacy.providePersonalDataModule
import com.drabeza.blockbuilder.privacy.providePrivacyModule

/**
 * The download and exclusion factories take identical parameters: the three Zendesk strings and
 * the context go only into the module, while applicationName goes straight to the presenter, which
 * puts it in every UserDataRequest.
 */
internal fun providePersonalDataDownloadRequestPresenter(
  view: PersonalDataDownloadRequestView,
  zendeskUrl: String,
  zendeskAppId: String,
  zendeskClientId: String,
  applicationName: String,
  context: Context
): PersonalDataDownloadRequestPresenter {

  return PersonalDataDownloadRequestPresenter(
    view = view,
    personalDataModule = providePersonalDataModule(
      zendeskUrl,
      zendeskAppId,
      zendeskClientId,
      context
    ),
    applicationName = applicationName
  )
}

internal fun providePersonalDataExclusionRequestPresenter(
  view: PersonalDataExclusionRequestView,
  zendeskUrl: String,
  zendeskAppId: String,
  zendeskClientId: String,
  applicationName: String,
  context: Context
): PersonalDataExclusionRequestPresenter {
  return PersonalDataExclusionRequestPresenter(
    view = view,
    personalDataModule = providePersonalDataModule(
      zendeskUrl,
      zendeskAppId,
      zendeskClientId,
      context
    ),
    applicationName = applicationName
  )
}

/**
 * Needs only the view, since its data source comes from providePrivacyModule with no Zendesk
 * configuration.
 */
internal fun providePersonalDataVisualizationRequestPresenter(
  view: PersonalDataVisualizationRequestView
):
  PersonalDataVisualizationRequestPresenter {
  return PersonalDataVisualizationRequestPresenter(
    view = view,
    fetchUserPersonalDataUseCase = FetchUserPersonalDataUseCase(
      privacyModule = providePrivacyModule()
    )
  )
}
