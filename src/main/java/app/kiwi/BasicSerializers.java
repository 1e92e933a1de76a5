/*
 * Writes JSON field names (map keys), not values: each serializer turns a key object into the text
 * passed to JsonGenerator.writeFieldName. Strings pass through unchanged. Calendars become either
 * a millisecond timestamp or formatted date text, depending on a SerializationConfig feature.
 * Dates are handed to the provider's own date-key routine.
 */
package app.kiwi;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class BasicSerializers
{

    /**
     * Default serializer.
     */
    protected final static ValueSerializer<Object> defaultSerializer =
	new DefaultKeySerializer();
    /**
     * The raw cast lets the String-typed serializer sit in an Object-typed field.
     */
    protected final static ValueSerializer<Object> stringSerializer =
	(ValueSerializer) new StringSerializer();

    /*
    ********************************************************
    * Concrete serializers
    ********************************************************
     */

    public static class StringSerializer extends
	    ExceptionWrappingDeserializer
    {

	public StringSerializer()
	{
	    super(String.class);
	}

	@Override
	public void serialize(Object value, JsonGenerator gen,
		SerializerProvider provider) throws IOException,
		ParseFailure
	{
	    // A value that is not a String fails here with ClassCastException.
	    gen.writeFieldName((String) value);
	}
    }
    
    public static class CalendarSerializer extends
	    ExceptionWrappingDeserializer
    {

	protected final static ValueSerializer<?> instance =
		new CalendarSerializer();

	public CalendarSerializer()
	{
	    super(Calendar.class);
	}

	@Override
	public void serialize(Object value, JsonGenerator gen,
		SerializerProvider provider) throws IOException,
		ParseFailure
	{
	    long tstamp = ((Calendar) value).getTimeInMillis();
	    // This needs the concrete SerializerProviderImpl to reach its config and its cached date
	    // format.
	    SerializerProviderImpl prov = (SerializerProviderImpl)provider;
	    // Is it a numeric time stamp? Then simple
	    if (prov.config.isEnabled(SerializationConfig.Feature.WRITE_DATE_KEYS_AS_TIMESTAMPS)) {
		// For example, a Calendar at 1500 ms gives the field name "1500".
		gen.writeFieldName(String.valueOf(tstamp));
	    } else { // nope, textual: need to serialize as such
		// Lazy init:
		if (prov.dateFormat == null) {
		    // The format is cloned once per provider and cached there, so formatting never mutates
		    // the shared base format and later keys reuse the copy.
		    prov.dateFormat = (DateFormat)
			    prov.config.base.dateFormat.clone();
		}
		gen.writeFieldName(prov.dateFormat.format(new Date(tstamp)));
	    }
	}
    }

    public static class DateSerializer extends
	    ExceptionWrappingDeserializer
    {

	protected final static ValueSerializer<?> instance =
		new DateSerializer();

	public DateSerializer()
	{
	    super(Date.class);
	}

	@Override
	public void serialize(Object value, JsonGenerator gen,
		SerializerProvider provider) throws IOException,
		ParseFailure
	{
	    provider.defaultSerializeDateKey((Date) value, gen);
	}
    }

}
