package com.drabeza.meditation.vivo

import org.kodein.di.TypeReference

import app.logging.Logger

/**
 * Type reference used to look up the Logger binding.
 */
class CrashTrackerTypeRef: TypeReference<Logger>()
