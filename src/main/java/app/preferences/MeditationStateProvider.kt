package app.preferences

import app.files.FileManagerRepository
import v9.E_2

/**
 * Binds E_2 to FileManagerRepository; this class declares no members of its own.
 */
class MeditationStateProvider : E_2<FileManagerRepository>()
