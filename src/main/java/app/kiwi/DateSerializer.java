/*
 * Despite its name this reads rather than writes: it turns a JSON value into a Date through the
 * inherited parseDate.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Date;

public class DateSerializer extends StdScalarDeserializer<Date>
{
    public DateSerializer() { super(Date.class); }


    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException
    {
        return parseDate(jp, ctxt);
    }

}
