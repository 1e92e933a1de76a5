/*
 * Function view: parameter types, return classifier, JVM name, suspend flag and signature text.
 */
package app.descriptors

interface FunctionLike : TypeLike {
    val valueParameterTypes: List<TypeLike>
    val returnTypeRef: Classifier?
    val jvmName: String?
    val isSuspend: Boolean
    val signature: String
}
