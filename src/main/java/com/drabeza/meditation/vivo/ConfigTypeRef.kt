package com.drabeza.meditation.vivo

import com.drabeza.meditation.vivo.data.repository.PreferencesRepository
import v9.E_2

/**
 * Type reference used to look up the PreferencesRepository binding.
 */
class ConfigTypeRef: E_2<PreferencesRepository>()
