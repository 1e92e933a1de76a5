/*
 * Bundles a G_2 type, optional t_2 and Y_2 values, and a star-projection flag, with data-class
 * value equality.
 */
package app.nullability

import V8.G_2
import g8.Y_2
import o8.t_2

data class TypeAndDefaultQualifiers internal constructor(
    val type: G_2,
    val defaultQualifiers: t_2?,
    val typeParameterForArgument: Y_2?,
    val isFromStarProjection: Boolean
)
