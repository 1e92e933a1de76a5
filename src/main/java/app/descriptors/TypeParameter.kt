/*
 * A type parameter seen as a classifier, with its upper bounds as a collection.
 */
package app.descriptors

interface TypeParameter : Classifier {
    val upperBounds: Collection<FunctionLike>
}
