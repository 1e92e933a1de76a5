package app.preferences

import org.kodein.di.TypeReference

import app.subscription.MeditationDownloadRepository

/**
 * Binds TypeReference to MeditationDownloadRepository; this class adds no members of its own.
 */
internal class UnguidedSettingsProvider : TypeReference<MeditationDownloadRepository>()
