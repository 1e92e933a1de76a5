package app.di

import app.meditation.usecases.PackageInstalledUseCase
import v9.E_2

/**
 * The empty body carries only the PackageInstalledUseCase type argument.
 */
class ViewModelRef : E_2<PackageInstalledUseCase>()
