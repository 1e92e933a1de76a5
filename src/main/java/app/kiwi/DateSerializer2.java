/*
 * Writes a Date as a JSON number of epoch milliseconds when WRITE_DATES_AS_TIMESTAMPS is enabled;
 * otherwise it writes a string formatted by a DateFormat clone cached on the provider.
 */
package app.kiwi;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
 public class DateSerializer2
   extends TypedBeanSerializerBase<Date>
 {
   public static DateSerializer2 INSTANCE = new DateSerializer2();
   
   public DateSerializer2()
   {
     super(Date.class);
   }
   
   @Override
   public void serialize(Object paramObject, JsonGenerator paramJsonGenerator, SerializerProvider paramSerializerProvider)
     throws IOException, ParseFailure
   {
     Date localDate = (Date)paramObject;
     // Assumes the provider is a SerializerProviderImpl; any other provider type fails with
     // ClassCastException.
     SerializerProviderImpl provider = (SerializerProviderImpl)paramSerializerProvider;
     if (provider.config.isEnabled(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS))
     {
       paramJsonGenerator.writeNumber(localDate.getTime());
       return;
     }
     // The configured format is cloned once per provider and reused; the configured instance
     // itself is never used for formatting.
     if (provider.cachedDateFormat == null) {
       provider.cachedDateFormat = (DateFormat) provider.config.baseSettings.dateFormat.clone();
     }
     paramJsonGenerator.writeString(provider.cachedDateFormat.format(localDate));
   }
 }
