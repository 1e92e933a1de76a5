/*
 * Type token that captures CompositeState as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.CompositeState

class CompositeStateProvider : TypeReference<CompositeState>()
