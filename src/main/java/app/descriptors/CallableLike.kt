/*
 * Joins the annotation, modifier and naming contracts and adds a nullable containing class.
 */
package app.descriptors

interface CallableLike : AnnotatedType, Modifiable, NamedDeclaration {
    val containingClass: ClassLike?
}
