/*
 * Captures FetchCompanyInfoUseCase, the same type as the other two references.
 */
package app.di

import org.kodein.di.TypeReference
import app.meditation.usecases.FetchCompanyInfoUseCase

class CompanyInfoTypeReferenceThree : TypeReference<FetchCompanyInfoUseCase>()
