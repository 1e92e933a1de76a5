package objective

import org.kodein.di.TypeReference

import app.repository.FileManagerRepository

/**
 * Subclass of TypeReference whose only addition is the FileManagerRepository type argument.
 */
internal class FileManagerRef : TypeReference<FileManagerRepository>()
