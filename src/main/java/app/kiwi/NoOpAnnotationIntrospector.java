/*
 * An introspector that offers no opinions: each override returns null where the result is an
 * object and false where it is a boolean. As a result, anything that relies on it gets no
 * configuration from annotations. It holds no state, so the single shared INSTANCE can be used
 * everywhere.
 */
package app.kiwi;

import java.lang.annotation.Annotation;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Introspector that finds nothing: every lookup returns null or false.
 */
public class NoOpAnnotationIntrospector extends AnnotationInspector
{
    /**
     * Shared instance
     */
    public static final NoOpAnnotationIntrospector INSTANCE = new NoOpAnnotationIntrospector();

    @Override
    public boolean isValueMember(AnnotatedMember2 member) {
        return false;
    }

    /**
     * Null rather than an empty array, so callers must check for null before iterating.
     */
    @Override
    public String[] findIgnoredNames(AnnotatedClassInfo annotatedClass) {
        return null;
    }

    @Override
    public Boolean findIgnoreUnknown(AnnotatedClassInfo annotatedClass) {
        // Null means no setting, which is distinct from Boolean.FALSE.
        return null;
    }

    @Override
    public String findGetterName(AnnotatedMember2 annotatedMember) {
        return null;
    }

    @Override
    public Class<?> findSerializedClass(AnnotatedItem param) {
        return null;
    }

    @Override
    public JsonSerialize.Typing findTyping(AnnotatedItem param) {
        return null;
    }

    @Override
    public Class<?>[] findViews(AnnotatedItem param) {
        return null;
    }

    @Override
    public Object findSerializerDef(AnnotatedItem param) {
        return null;
    }

    @Override
    public String[] findIgnoredProperties(AnnotatedClassInfo annotatedClass) {
        return null;
    }

    @Override
    public Boolean isIgnorableClass(AnnotatedClassInfo annotatedClass) {
        // Null here too, not false, so the class is marked neither ignorable nor non-ignorable.
        return null;
    }

    @Override
    public Class<ValueParser> findValueParserClass(AnnotatedItem param) {
        return null;
    }

    @Override
    public Class<ElementDeserializer<?>> findContentDeserializerClass(AnnotatedItem param) {
        return null;
    }

    @Override
    public Class<?> findValueType(AnnotatedItem param, TypeInfo property, String name) {
        return null;
    }

    @Override
    public String findEnumName(Enum<?> value) {
        return null;
    }

    @Override
    public String findParameterName(ParameterDescriptor parameter) {
        return null;
    }

    @Override
    public boolean handlesAnnotation(Annotation ann) {
        // Reports every annotation as not handled.
        return false;
    }

    @Override
    public boolean isIgnorableType(AnnotatedTypeDef member) {
        return false;
    }

    @Override
    public boolean isIgnorableMember(AnnotatedMember2 member) {
        // False for every member, so none is skipped because of this introspector.
        return false;
    }

    @Override
    public Class<?> findKeyType(AnnotatedItem param, TypeInfo property, String name) {
        return null;
    }

    @Override
    public Object findDeserializerDef(AnnotatedItem param) {
        return null;
    }

    @Override
    public String findRootName(AnnotatedClassInfo annotatedClass) {
        // No root name is ever reported for any class.
        return null;
    }

    @Override
    public String findSerializedFieldName(AnnotatedFieldInfo field) {
        // Field names are never overridden; findDeserializedFieldName likewise returns null.
        return null;
    }

    @Override
    public String findSetterName(AnnotatedMember2 member) {
        return null;
    }

    @Override
    public Class<?> findContentType(AnnotatedItem param, TypeInfo property, String name) {
        return null;
    }

    @Override
    public String findDeserializedFieldName(AnnotatedFieldInfo field) {
        return null;
    }

    /**
     * No accessor is ever reported as ignorable.
     */
    @Override
    public boolean isIgnorableAccessor(AccessibleMember member) {
        return false;
    }
}
