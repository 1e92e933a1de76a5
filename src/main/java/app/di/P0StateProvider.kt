/*
 * Type token that captures P0State as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.P0State

class P0StateProvider : TypeReference<P0State>()
