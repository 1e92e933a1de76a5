/*
 * Turns a JSON date into a Calendar. parseDate yields a Date, whose time is copied into either
 * Calendar.getInstance() or a new instance of the configured Calendar subclass.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
 public class CalendarDeserializer
   extends StdScalarDeserializer<Calendar>
 {
   /**
    * Null selects Calendar.getInstance(); otherwise newInstance needs an accessible no-argument
    * constructor.
    */
   protected final Class<? extends Calendar> calendarClass;
   
   public CalendarDeserializer()
   {
     super(Calendar.class);
     this.calendarClass = null;
   }
   
   public CalendarDeserializer(Class paramClass)
   {
     super(Calendar.class);
     // Raw Class parameter, assigned without a type check; a non-Calendar class fails only when
     // newInstance's result is used in deserialize.
     this.calendarClass = paramClass;
   }
   
   @Override
   public Calendar deserialize(JsonParser paramJsonParser, DeserializationContext paramDeserializationContext)
     throws IOException, JsonProcessingException
   {
     Date localDate = parseDate(paramJsonParser, paramDeserializationContext);
     Calendar localCalendar;
     // A null parsed date yields a null Calendar instead of an exception.
     if (localDate == null) {
       localCalendar = null;
     }
     else if (this.calendarClass == null)
     {
       localCalendar = Calendar.getInstance();
       localCalendar.setTime(localDate);
     }
     else
     {
       try
       {
         localCalendar = this.calendarClass.newInstance();
         localCalendar.setTimeInMillis(localDate.getTime());
       }
       catch (Exception localException)
       {
         // Any failure to construct or set the calendar is reported through the context's
         // instantiation exception for the configured class.
         throw paramDeserializationContext.instantiationException(this.calendarClass, localException);
       }
     }
     return localCalendar;
   }
 }
