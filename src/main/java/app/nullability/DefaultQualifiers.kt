/*
 * Wraps an Int-keyed map of JavaTypeQualifiers in an immutable reference.
 */
package app.nullability

class DefaultQualifiers(val map: Map<Int, JavaTypeQualifiers>)
