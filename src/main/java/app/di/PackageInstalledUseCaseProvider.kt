package app.di

import app.meditation.usecases.PackageInstalledUseCase
import v9.E_2

/**
 * Type token for PackageInstalledUseCase. Only the type argument carries meaning here.
 */
class PackageInstalledUseCaseProvider : E_2<PackageInstalledUseCase>()
