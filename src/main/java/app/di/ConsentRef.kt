/*
 * Type token for FileManagerRepository, consumed by ConsentWrapperProvider.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.FileManagerRepository

class ConsentRef : TypeReference<FileManagerRepository>()
