/*
 * A second type token for Android Context; TT keys it to the same type.
 */
package app.di

import org.kodein.di.TypeReference

import android.content.Context

class ContextProvider2 : TypeReference<Context>()
