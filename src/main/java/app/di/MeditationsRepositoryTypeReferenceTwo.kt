/*
 * Second MeditationsRepository type reference, capturing the same type as the first.
 */
package app.di

import org.kodein.di.TypeReference
import app.repository.MeditationsRepository

class MeditationsRepositoryTypeReferenceTwo : TypeReference<MeditationsRepository>()
