package app.preferences

import org.kodein.di.TypeReference

import app.repository.FileManagerRepository

/**
 * Binds TypeReference to FileManagerRepository; this class declares no members of its own.
 */
class MeditationStateProvider : TypeReference<FileManagerRepository>()
