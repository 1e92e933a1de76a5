package app.di

import app.injection.TypeReference
import app.meditation.usecases.FetchCompanyInfoUseCase

/**
 * Keeps FetchCompanyInfoUseCase in the superclass signature so superType can report it.
 */
class CompanyInfoTypeReferenceTwo : TypeReference<FetchCompanyInfoUseCase>()
