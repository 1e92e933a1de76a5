package app.di

import app.repositories.FileManagerRepository
import v9.E_2

/**
 * Type token for FileManagerRepository. Only the type argument carries meaning here.
 */
class FileManagerRepositoryProvider : E_2<FileManagerRepository>()
