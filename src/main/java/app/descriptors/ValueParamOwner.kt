/*
 * Generic callable that exposes its value parameters as an ordered list.
 */
package app.descriptors

interface ValueParamOwner : CallableLike, Generic {
    val valueParameters: List<ValueParameter>
}
