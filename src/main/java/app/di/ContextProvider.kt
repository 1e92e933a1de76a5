/*
 * Type token that captures Android Context as a key for TT container lookups.
 */
package app.di

import org.kodein.di.TypeReference

import android.content.Context

class ContextProvider : TypeReference<Context>()
