package app.di

import android.content.Context
import v9.E_2

/**
 * Type token for Android Context, with the same type argument as ContextProvider.
 */
class ContextProvider2 : E_2<Context>()
