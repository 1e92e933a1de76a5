package com.drabeza.meditation.vivo

import org.kodein.di.TypeReference

import com.drabeza.meditation.vivo.domain.usecase.UpdateIsEmbeddedAppUserPropertyUseCase

/**
 * Type reference for the UpdateIsEmbeddedAppUserPropertyUseCase binding.
 */
class ServiceTypeRef: TypeReference<UpdateIsEmbeddedAppUserPropertyUseCase>()
