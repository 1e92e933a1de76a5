package app.di

import app.injection.TypeReference
import app.meditation.usecases.FetchCompanyInfoUseCase

/**
 * Carries FetchCompanyInfoUseCase as a type argument that survives erasure via superType.
 */
class CompanyInfoTypeReferenceThree : TypeReference<FetchCompanyInfoUseCase>()
