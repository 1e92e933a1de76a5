package app.di

import app.injection.TypeReference
import app.meditation.usecases.FetchCompanyInfoUseCase

/**
 * Carries FetchCompanyInfoUseCase as the type argument exposed through superType.
 */
class CompanyInfoTypeReference : TypeReference<FetchCompanyInfoUseCase>()
