package app.home2

import app.repository.FileManagerRepository
import v9.E_2

/**
 * Keeps FileManagerRepository as E_2's type argument, the same as ProgramTypeRef.
 */
internal class ProgramListTypeRef : E_2<FileManagerRepository>()
