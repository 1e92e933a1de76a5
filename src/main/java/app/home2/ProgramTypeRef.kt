package app.home2

import app.repository.FileManagerRepository
import v9.E_2

/**
 * Keeps FileManagerRepository as E_2's type argument, the same as ProgramListTypeRef.
 */
internal class ProgramTypeRef : E_2<FileManagerRepository>()
