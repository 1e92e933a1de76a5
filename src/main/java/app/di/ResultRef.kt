/*
 * Type token letting TT resolve the CompositeState binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.CompositeState

class ResultRef : TypeReference<CompositeState>()
