package com.drabeza.meditation.vivo

import org.kodein.di.TypeReference

import app.subscription.UserPreferences

/**
 * Type reference used to look up the UserPreferences binding.
 */
class ConfigTypeRef: TypeReference<UserPreferences>()
