/*
 * Finds a Kodein container by walking the wrapper chain of a Context to the first KodeinAware
 * context that is not the caller. If none is found, it falls back to the application context,
 * which must be KodeinAware.
 */
package kodein.android

import org.kodein.di.Kodein

import android.content.Context
import android.content.ContextWrapper
import org.kodein.di.KodeinAware

internal fun findKodein(caller: Any?, context: Context): Kodein {
    var walkContext: Context? = context
    while (walkContext != null) {
        if (walkContext != caller && walkContext is KodeinAware) return walkContext.kodein
        walkContext = if (walkContext is ContextWrapper) walkContext.baseContext else null
    }
    return (context.applicationContext as KodeinAware).kodein
}
