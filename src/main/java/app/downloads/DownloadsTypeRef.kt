/*
 * Kodein type token that captures FileManagerRepository for lookups by type.
 */
package app.downloads

import org.kodein.di.TypeReference
import app.repository.FileManagerRepository

class DownloadsTypeRef : TypeReference<FileManagerRepository>()
