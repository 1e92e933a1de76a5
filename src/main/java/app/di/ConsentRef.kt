package app.di

import app.repository.FileManagerRepository
import v9.E_2

/**
 * ConsentWrapperProvider resolves FileManagerRepository through this class's a() value.
 */
class ConsentRef : E_2<FileManagerRepository>()
