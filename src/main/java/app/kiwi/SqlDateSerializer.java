/*
 * Writes a java.sql.Date as a JSON string through Date.toString, which gives the yyyy-mm-dd form
 * with no time or zone.
 */
package app.kiwi;

import java.io.IOException;
import java.sql.Date;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class SqlDateSerializer
        extends TypedBeanSerializerBase
{
    public SqlDateSerializer() { super(java.sql.Date.class); }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure
    {
        jgen.writeString(((Date) value).toString());
    }
}
