/*
 * Type token that captures FileManagerRepository as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.FileManagerRepository

class FileManagerRepositoryProvider : TypeReference<FileManagerRepository>()
