/*
 * Type token that captures PackageInstalledUseCase as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.PackageInstalledUseCase

class PackageInstalledUseCaseProvider : TypeReference<PackageInstalledUseCase>()
