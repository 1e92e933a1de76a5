/*
 * Subclass whose type argument CompositeState names what a container lookup should resolve.
 */
package home.screen

import org.kodein.di.TypeReference

import app.meditation.usecases.CompositeState

class ProgressTypeRef : TypeReference<CompositeState>()
