/*
 * Maps any Throwable to a new default NewContentData and ignores the error itself.
 */
package app.collection

import com.drabeza.meditation.vivo.data.model.NewContentData

import io.reactivex.functions.Function

object EmptyContentFallback : Function<Throwable, NewContentData> {
    override fun apply(throwable: Throwable): NewContentData = NewContentData()
}
