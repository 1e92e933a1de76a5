package app.di

import android.content.Context
import v9.E_2

/**
 * Type token for Android Context. ContextProvider2 carries the same type argument.
 */
class ContextProvider : E_2<Context>()
