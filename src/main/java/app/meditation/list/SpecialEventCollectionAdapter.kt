package app.meditation.list

import org.kodein.di.TypeReference

import app.meditation.usecases.XState

/**
 * Empty body; all behaviour is inherited from TypeReference typed to XState.
 */
internal class SpecialEventCollectionAdapter : TypeReference<XState>()
