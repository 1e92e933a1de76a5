package com.drabeza.meditation.vivo

import org.kodein.di.TypeReference

import com.drabeza.meditation.vivo.data.crash.CrashTracker

/**
 * Type reference used to look up the CrashTracker binding.
 */
class CrashTrackerTypeRef: TypeReference<CrashTracker>()
