/*
 * Defers computing a type parameter's erased upper bound until invoked, handing ErasureUtils the
 * attributes' upper-bound parameter and a DefaultTypeProvider over the second Y_2, a different
 * type from the first.
 */
package javatypes

import g8.Y_2
import V8.N_2

internal class ErasedUpperBoundProvider (
    private val typeParameter : Y_2,
    private val typeAttributes : JavaTypeAttributes,
    private val erasureTypeParameter : V8.Y_2
) : () -> N_2 {
    override fun invoke() : N_2 {

        return ErasureUtils.getErasedUpperBound (
            typeParameter,
            typeAttributes.upperBoundOfTypeParameter,
            DefaultTypeProvider(erasureTypeParameter)
        )

    }
}
