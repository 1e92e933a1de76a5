/*
 * Contract for requesting a download or exclusion of personal data, each reported as a
 * Completable.
 */
package com.drabeza.blockbuilder.privacy

import com.drabeza.blockbuilder.privacy.domain.entities.UserDataRequest
import io.reactivex.Completable

interface PersonalDataModule {

    fun requestPersonalDataDownload(dataRequest: UserDataRequest): Completable

    fun requestPersonalDataExclusion(dataRequest: UserDataRequest): Completable
}
