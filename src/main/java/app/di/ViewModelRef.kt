/*
 * Type token letting TT resolve the PackageInstalledUseCase binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.PackageInstalledUseCase

class ViewModelRef : TypeReference<PackageInstalledUseCase>()
