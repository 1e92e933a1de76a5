/*
 * Pairs an instance with a name, matched by subtype-aware class check or exact name.
 */
package com.drabeza.blockbuilder.core.injection

data class Dependency(
    val instance: Any,
    private val instanceName: String
) {

    fun <T : Any> instanceIs(fromClass: Class<T>) = fromClass.isAssignableFrom(instance.javaClass)

    fun instanceNameIs(instanceName: String) = this.instanceName == instanceName
}
