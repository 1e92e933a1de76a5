/*
 * Gathers what a class-like declaration exposes: nested members, constructors, functions, receiver
 * parameters, a nullable qualified name, its outer class and flags for companion, fun, inline,
 * value, expect and actual forms.
 */
package app.descriptors

import names.FqName
import names.Name

interface ClassLike : Classifier, Modifiable, Generic {
    val nestedClasses: Collection<PropertyLike>
    val isCompanionObject: Boolean
    val isFun: Boolean
    /**
     * Whether the class came from source or binary form, as a ClassOrigin value.
     */
    val kind: ClassOrigin
    val propertyNames: Collection<Name>
    val sealedSubclasses: Collection<FunctionDescriptor>
    val constructors: Collection<FunctionLike>
    val fqName: FqName?
    val outerClass: ClassLike?
    val receiverParameters: Collection<ReceiverParameter>
    val functions: Collection<ValueParamOwner>
    val isInlineClass: Boolean
    val functionList: Collection<FunctionLike>
    val isExpect: Boolean
    val isActual: Boolean
    val isValue: Boolean
}
