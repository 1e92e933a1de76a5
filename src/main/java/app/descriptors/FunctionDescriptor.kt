/*
 * Adds an operator flag, ordered value parameters and a nullable return type to a callable.
 */
package app.descriptors

interface FunctionDescriptor : CallableLike, Generic {
    val isOperator: Boolean
    val parameters: List<ValueParameter>
    val returnType: TypeLike?
}
