/*
 * Reads JSON into a collection of strings. createContextual checks the instance factory for a
 * delegate creator and, when one exists, gets a deserializer for its delegate type. deserialize
 * then either reads the whole value with that deserializer and passes it to the delegate creator,
 * or creates an empty collection and fills it through deserializeCollection. The delegate path can
 * only be taken after createContextual has run.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Collection;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public final class CollectionDeserializer extends BaseDeserializer implements ResolvingDeserializer {
   protected final BeanProperty collectionType;
   protected final InstanceFactory valueInstantiator;
   protected final KeyDeserializer<String> contentDeserializer;
   protected final boolean isDefaultDeserializer;
   /**
    * This is set only by createContextual when a delegate creator exists. While it is null,
    * deserialize uses the default-collection path.
    */
   protected KeyDeserializer<Object> valueDeserializer;

   public CollectionDeserializer(BeanProperty type, KeyDeserializer<?> valueDeser, InstanceFactory valueInstantiator) {
      super(type.rawClass);
      this.collectionType = type;
      this.contentDeserializer = (KeyDeserializer<String>) valueDeser;
      this.valueInstantiator = valueInstantiator;
      // This is true when no content deserializer is given or its class carries
      // @JacksonStdImpl. In that case array elements are read as raw text and never passed to it.
      this.isDefaultDeserializer = valueDeser == null || valueDeser.getClass().getAnnotation(JacksonStdImpl.class) != null;
   }

   @Override
   public void createContextual(MapperConfig config, SerializerFactory2 provider) throws JsonMappingException {
      CreatorMember valueCreator = this.valueInstantiator.getDelegateCreator();
      if (valueCreator != null) {
         BeanProperty vt = this.valueInstantiator.getDelegateType();
         this.valueDeserializer = provider.createSerializer(config, vt, new Property.PropertyImpl(null, vt, null, valueCreator));
      }
   }

   @Override
   public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      if (this.valueDeserializer != null) {
         Object value = this.valueDeserializer.deserialize(jp, ctxt);
         return (Collection<String>) this.valueInstantiator.createUsingDelegate(value);
      } else {
         return this.deserializeCollection(jp, ctxt, (Collection<String>)this.valueInstantiator.createUsingDefault());
      }
   }

   /**
    * Fills a collection the caller supplies instead of creating one, adding to whatever that
    * collection already holds.
    */
   @Override
   public Object deserializeWithResult(JsonParser jsonParser, DeserializationContext context, Object intoValue) throws IOException, JsonProcessingException {
      return this.deserializeCollection(jsonParser, context, (Collection<String>)intoValue);
   }

   @Override
   public Object deserializeWithType(JsonParser jp, DeserializationContext ctxt, TypeDeserializer typeDeserializer) throws IOException, JsonProcessingException {
      // The type deserializer reads the value by itself; none of this class's fields take part.
      return typeDeserializer.deserializeTyped(jp, ctxt);
   }

   @Override
   public KeyDeserializer<Object> getDeserializer() {
      return (KeyDeserializer<Object>) (KeyDeserializer) this.contentDeserializer;
   }

   /**
    * Expects the parser on START_ARRAY, or on a scalar for the single-value case. It returns the
    * same collection it was given.
    */
   public Collection<String> deserializeCollection(JsonParser jp, DeserializationContext ctxt, Collection<String> result) throws IOException, JsonProcessingException {
      if (!jp.isAtArrayStart()) {
         // When this feature is on, a lone value such as "x" where an array was expected becomes
         // the one-element collection ["x"]; a JSON null becomes [null].
         if (ctxt.isEnabled(MapperConfig.ParseFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)) {
            String value = null;
            KeyDeserializer<String> valueDes = this.contentDeserializer;
            JsonToken t = jp.getCurrentToken();
            if (t != JsonToken.VALUE_NULL) {
               if (valueDes == null) {
                  value = jp.getText();
               } else {
                  value = valueDes.deserialize(jp, ctxt);
               }
            }

            result.add(value);
            return result;
         } else {
            // With the feature off and no array present, this fails with a mapping exception that
            // names the collection's raw class.
            throw ctxt.mappingException(this.collectionType.rawClass);
         }
      } else if (!this.isDefaultDeserializer) {
         KeyDeserializer<String> valueDes = this.contentDeserializer;

         // Each nextToken call moves to the next element, and END_ARRAY stops the loop. For
         // example, [] adds nothing, while ["a",null,"b"] adds "a", null, "b" in order.
         while (true) {
            JsonToken t = jp.nextToken();
            if (t == JsonToken.END_ARRAY) {
               break;
            }

            String value;
            // Null elements are stored as null without calling the content deserializer.
            if (t == JsonToken.VALUE_NULL) {
               value = null;
            } else {
               value = valueDes.deserialize(jp, ctxt);
            }

            result.add(value);
         }

         return result;
      } else {
         // default content deserializer: read the text directly
         while (true) {
            JsonToken t = jp.nextToken();
            if (t == JsonToken.END_ARRAY) {
               return result;
            }

            String text = null;
            if (t != JsonToken.VALUE_NULL) {
               text = jp.getText();
            }

            result.add(text);
         }
      }
   }
}
