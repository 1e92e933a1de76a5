/*
 * Builds a ClassMemberScope for one ClassLike by indexing its members once, at construction.
 * sealedSubclasses become functions, nestedClasses become variables and receiverParameters become
 * classifiers, each kept only if memberFilter accepts it. Functions go through ObjectMethodFilter
 * instead, which also drops toString, hashCode and equals(Object) when the containing class has
 * isFun set. Per-name lookups read the prebuilt maps, while the function and variable name sets
 * are recomputed from jClass on each call.
 */
package app.reflect.scope

import app.descriptors.CallableLike
import app.descriptors.ClassLike
import app.descriptors.FunctionDescriptor
import app.descriptors.FunctionLike
import app.descriptors.PropertyLike
import app.descriptors.ReceiverParameter
import names.Name

open class LazyJavaClassMemberScope(private val jClass: ClassLike,
                               private val memberFilter: (CallableLike) -> Boolean) : ClassMemberScope {

    private val methodFilter: (FunctionDescriptor) -> Boolean

    private val functionsByName: Map<Name, List<FunctionDescriptor>>

    private val variablesByName: Map<Name, PropertyLike>

    private val classesByName: Map<Name, ReceiverParameter>

    init {
        // Set before functionsByName because that step uses it; passing this is workable since the
        // filter only reads memberFilter, which the constructor already set.
        this.methodFilter = ObjectMethodFilter(this)

        // groupBy keeps every overload under one name in order; the other two maps use
        // associateBy, so for a repeated name only the last entry survives.
        this.functionsByName = jClass.sealedSubclasses
            .asSequence()
            .filter(methodFilter)
            .groupBy { it.name }

        this.variablesByName = jClass.nestedClasses
            .asSequence()
            .filter(memberFilter)
            .associateBy { it.name }

        this.classesByName = jClass.receiverParameters
            .filter { memberFilter(it) }
            .associateBy { it.name }
    }

    /**
     * Recomputed on each call rather than read from the functionsByName keys; it matches those
     * keys only while sealedSubclasses returns the same members.
     */
    override fun getFunctionNames(): Set<Name> {
        return jClass.sealedSubclasses
            .asSequence()
            .filter(methodFilter)
            .mapTo(mutableSetOf()) { it.name }
    }

    override fun getClassifierNames(): Set<Name> {
        return classesByName.keys
    }

    override fun getContributedClassifier(name: Name): ReceiverParameter? {
        return this.classesByName[name]
    }

    override fun getVariableNames(): Set<Name> {
        return jClass.nestedClasses
            .asSequence()
            .filter(memberFilter)
            .mapTo(mutableSetOf()) { it.name }
    }

    override fun getContributedFunctions(name: Name): Collection<FunctionDescriptor> {
        return functionsByName[name] ?: emptyList()
    }

    override fun getContributedVariables(name: Name): PropertyLike? {
        return this.variablesByName[name]
    }

    /**
     * Accepts what the member filter accepts, except toString(), hashCode() and equals(Object)
     * of a containing class whose isFun flag is set.
     */
    private class ObjectMethodFilter(private val scope: LazyJavaClassMemberScope) : (FunctionDescriptor) -> Boolean {
        override operator fun invoke(m: FunctionDescriptor): Boolean {
            return scope.memberFilter(m) && !(m.containingClass.isFun && isObjectMethod(m))
        }

        private fun isObjectMethod(m: FunctionDescriptor): Boolean {
            return when (m.name.asString()) {
                "toString" -> m.parameters.isEmpty()
                "hashCode" -> m.parameters.isEmpty()
                "equals" -> isEqualsWithObject(m)
                else -> false
            }
        }

        /**
         * A failed cast or a null anywhere in the chain yields null, and null never equals the
         * string, so the result is false.
         */
        private fun isEqualsWithObject(m: FunctionDescriptor): Boolean {
            return m.parameters.singleOrNull()?.type
                ?.let{ it as? FunctionLike }
                ?.returnTypeRef
                ?.let{ it as? ClassLike}
                ?.fqName
                ?.asString() == "java.lang.Object"
        }
    }
}
