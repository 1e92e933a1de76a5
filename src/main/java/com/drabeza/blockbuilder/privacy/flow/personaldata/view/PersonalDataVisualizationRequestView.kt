package com.drabeza.blockbuilder.privacy.flow.personaldata.view

import com.drabeza.blockbuilder.privacy.domain.entities.UserPersonalData

/**
 * The presenter drives the personal data screen only through these calls.
 */
interface PersonalDataVisualizationRequestView {
    fun showLoading()
    fun hideLoading()
    fun displayErrorFetchingUserPersonalData()
    fun displayUserPersonalData(personalData: UserPersonalData, extraData: String)
}
