package app.collection.cards

import org.kodein.di.TypeReference

import app.repository.FileManagerRepository

/**
 * Fixes TypeReference's type argument to FileManagerRepository and adds no members.
 */
class MeditationPreferencesHolder: TypeReference<FileManagerRepository>()
