/*
 * On invoke, derives an N_2 from the held descriptor, throwing NullPointerException if p() returns
 * null.
 */
package javatypes

import V8.N_2
import V8.Y_2
import Z8.a_2

internal class DefaultTypeProvider (
    private val classDescriptor : Y_2

) : () -> N_2 {
    override fun invoke() : N_2 {

        return a_2.j (classDescriptor.p()!!.q())

    }
}
