/*
 * Key B2BBannerProvider uses to resolve FetchCompanyInfoUseCase from the Kodein container.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.FetchCompanyInfoUseCase

class CompanyInfoTypeReferenceTwo : TypeReference<FetchCompanyInfoUseCase>()
