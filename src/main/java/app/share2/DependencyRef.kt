/*
 * Type token letting Kodein resolve PackageInstalledUseCase by its full generic type.
 */
package app.share2

import org.kodein.di.TypeReference

import app.meditation.usecases.PackageInstalledUseCase

class DependencyRef : TypeReference<PackageInstalledUseCase>()
