package com.drabeza.meditation.vivo

import org.kodein.di.TypeReference

import com.drabeza.meditation.vivo.data.repository.PreferencesRepository

/**
 * Type reference used to look up the PreferencesRepository binding.
 */
class ConfigTypeRef: TypeReference<PreferencesRepository>()
