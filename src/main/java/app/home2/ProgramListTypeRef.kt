package app.home2

import org.kodein.di.TypeReference

import app.repository.FileManagerRepository

/**
 * Keeps FileManagerRepository as TypeReference's type argument, the same as ProgramTypeRef.
 */
internal class ProgramListTypeRef : TypeReference<FileManagerRepository>()
