package com.drabeza.meditation.vivo

import com.drabeza.meditation.vivo.domain.usecase.UpdateIsEmbeddedAppUserPropertyUseCase
import v9.E_2

/**
 * Type reference for the UpdateIsEmbeddedAppUserPropertyUseCase binding.
 */
class ServiceTypeRef: E_2<UpdateIsEmbeddedAppUserPropertyUseCase>()
