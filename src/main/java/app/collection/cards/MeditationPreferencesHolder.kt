package app.collection.cards

import repositories.FileManagerRepository
import v9.E_2

/**
 * Fixes E_2's type argument to FileManagerRepository and adds no members.
 */
class MeditationPreferencesHolder: E_2<FileManagerRepository>()
