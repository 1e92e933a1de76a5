/*
 * On invoke, yields y_2.h's result for a message quoting the type parameter's string form.
 */
package javatypes

import g8.Y_2
import V8.N_2
import V8.y_2

internal class ErrorUpperBoundProvider (
    private val typeParameter : Y_2
) : () -> N_2 {
    override fun invoke(): N_2 {

        return y_2.h("Can't compute erased upper bound of type parameter `$typeParameter`")

    }
}
