/*
 * Registered as a Jackson standard implementation, with one shared INSTANCE handling values of any
 * class. The typed variant writes the same string, placed between the calls to typeSer.a and
 * typeSer.e.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

/**
 * Writes any value as the JSON string of its {@code toString()}.
 */
@JacksonStdImpl
public class ToStringSerializer2 extends ExceptionWrappingDeserializer<Object>
{
    public final static ToStringSerializer2 INSTANCE = new ToStringSerializer2();

    public ToStringSerializer2() { super(Object.class); }
    
    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        // value.toString() is called without a null check.
        jgen.writeString(value.toString());
    }

    @Override
    public void serializeWithType(Object value, JsonGenerator jgen,
            SerializerProvider provider, TypeSerializer typeSer)
        throws IOException, ParseFailure
    {
        // The string is written between these two calls, so whatever they emit comes before and
        // after the value.
        typeSer.a(value, jgen);
        jgen.writeString(value.toString());
        typeSer.e(value, jgen);
    }
}
