/*
 * Turns a JSON string token into a Class object. Bare names that match a primitive keyword, such
 * as "int" or "void", give the primitive class, and every other name is loaded with Class.forName.
 * Non-string tokens fail with a mapping error, and names that cannot be loaded fail with an
 * instantiation error.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class ClassDeserializer extends StdScalarDeserializer {
    public ClassDeserializer() {
        super(Class.class);
    }

    @Override
    public Object deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // The current token is read, and only a string token is accepted; a JSON null or number
        // is reported as a mapping error.
        JsonToken token = jp.getCurrentToken();
        if (token != JsonToken.VALUE_STRING) {
            throw ctxt.mappingException(valueClass, token);
        }
        String className = jp.getText();
        // Names without a package separator may be primitive types
        if (className.indexOf('.') < 0) {
            if ("int".equals(className)) {
                return int.class;
            }
            if ("long".equals(className)) {
                return long.class;
            }
            if ("float".equals(className)) {
                return float.class;
            }
            if ("double".equals(className)) {
                return double.class;
            }
            if ("boolean".equals(className)) {
                return boolean.class;
            }
            if ("byte".equals(className)) {
                return byte.class;
            }
            if ("char".equals(className)) {
                return char.class;
            }
            if ("short".equals(className)) {
                return short.class;
            }
            if ("void".equals(className)) {
                return void.class;
            }
        }
        // Dotless names that are not primitive keywords also reach this point and are looked up as
        // given, so a short name such as "String" normally fails here, because forName needs the
        // full name, e.g. "java.lang.String".
        try {
            return Class.forName(jp.getText());
        } catch (ClassNotFoundException e) {
            // The ClassNotFoundException becomes the cause of the instantiation error, so the name
            // that failed stays visible to the caller.
            throw ctxt.instantiationException(valueClass, e);
        }
    }
}
