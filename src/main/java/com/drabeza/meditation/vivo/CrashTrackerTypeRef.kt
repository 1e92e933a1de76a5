package com.drabeza.meditation.vivo

import com.drabeza.meditation.vivo.data.crash.CrashTracker
import v9.E_2

/**
 * Type reference used to look up the CrashTracker binding.
 */
class CrashTrackerTypeRef: E_2<CrashTracker>()
