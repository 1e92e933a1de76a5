/*
 * Writes a bean as one JSON object. serialize opens the object, writes the properties through the
 * filtered path when a filter id is set and through the plain path otherwise, then closes the
 * object. Both constructors pass their writers to the base class; one takes the type as a
 * BeanProperty and the other as a Class.
 */
package app.kiwi;

import java.io.IOException;

import util.StringBuilders;

public class BeanSerializer extends BeanSerializerBase2 {
   public BeanSerializer(BeanProperty type, BeanPropertyWriter[] properties, BeanPropertyWriter[] filteredProperties, AnyGetterWriter anyPropertyWriter, Object filterId) {
      super(type, properties, filteredProperties, anyPropertyWriter, filterId);
   }

   @Override
   public ValueSerializer<Object> newBuilder() {
      // Builds an unwrapping variant from this serializer's own state.
      return new UnwrappingBeanSerializer(this);
   }

   @Override
   public final void serialize(Object bean, JsonGenerator jgen, SerializerProvider provider) throws IOException, ParseFailure {
      // The start and end markers surround both paths, so the output is a single JSON object
      // either way.
      jgen.writeStartObject();
      if (this.propertyFilterId != null) {
         this.serializeFieldsFiltered(bean, jgen, provider);
      } else {
         this.serializeFields(bean, jgen, provider);
      }

      jgen.writeEndObject();
   }

   @Override
   public String toString() {
      StringBuilder sb = android.support.v4.media.a_2.a("BeanSerializer for ");
      return StringBuilders.appendAndBuild(this.handledType, sb);
   }

   public BeanSerializer(Class<?> type, BeanPropertyWriter[] properties, BeanPropertyWriter[] filteredProperties, AnyGetterWriter anyPropertyWriter, Object filterId) {
      super(type, properties, filteredProperties, anyPropertyWriter, filterId);
   }
}
