/*
 * Writes a boolean array as JSON booleans, in index order; an empty array writes no elements.
 */
package app.kiwi;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class BooleanArraySerializer extends ObjectSerializer<boolean[]> {
   public BooleanArraySerializer() {
      super(boolean[].class, null, null);
   }

   @Override
   public void serializeContents(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException, ParseFailure {
      for (boolean bool : (boolean[])value) {
         jgen.writeBoolean(bool);
      }
   }

   @Override
   public ContextualDeserializer<?> withTypeSerializer(TypeSerializer vts) {
      // Returns this same instance, because it keeps no type-serializer state.
      return this;
   }
}
