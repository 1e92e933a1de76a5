package app.preferences

import app.subscription.MeditationDownloadRepository
import v9.E_2

/**
 * Binds E_2 to MeditationDownloadRepository; this class adds no members of its own.
 */
internal class UnguidedSettingsProvider : E_2<MeditationDownloadRepository>()
