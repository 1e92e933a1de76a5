package app.di

import android.content.Context

/**
 * Returns the captured Context on every call and ignores the container argument.
 */
class ContextSupplier(private val context: Context) : (y9.h_2) -> Any {
    override fun invoke(provider: y9.h_2): Any = context
}
