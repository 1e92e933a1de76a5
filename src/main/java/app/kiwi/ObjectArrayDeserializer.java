/*
 * Reads JSON into a Java array whose element class comes from the bound type, deserializing each
 * element with the value deserializer and, when one is given, the element type deserializer. For a
 * real JSON array, elements go into an accumulator taken from the context, which can then be
 * stored back on the context for reuse. Other tokens are handled according to context features: an
 * empty string may give null, a Base64 string may become a Byte array, or a single value may be
 * wrapped in a one-element array.
 */
package app.kiwi;

import java.io.IOException;
import java.lang.reflect.Array;

import org.codehaus.jackson.map.annotate.JacksonStdImpl;

@JacksonStdImpl
public class ObjectArrayDeserializer extends BaseDeserializer<Object[]>
{
  protected final Class<?> componentType;
  protected final boolean isObjectComponent;
  protected final KeyDeserializer<Object> valueDeserializer;
  protected final TypeDeserializer typeDeserializer;
  protected final BeanProperty arrayType;

  public ObjectArrayDeserializer(TypeBinding type, KeyDeserializer<Object> deser, TypeDeserializer elemDeser)
  {
    super(Object[].class);
    arrayType = type;
    componentType = type.contentType.rawClass;
    // With Object components, finish can return a plain Object[]; any other component class needs
    // the typed finish or a reflective array.
    isObjectComponent = (componentType == Object.class); // special case
    valueDeserializer = deser;
    typeDeserializer = elemDeser;
  }

  @Override
  public Object[] deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException, JsonProcessingException
  {
    Object[] contents;

    if (jp.isExpectedStartArrayToken()) {
      ArrayAccumulator list = ctxt.getArrayBuffer();
      contents = list.startArray();
      TypeDeserializer typeDeser = typeDeserializer;
      int ix = 0;
      JsonToken t;
      
      while ((t = jp.nextToken()) != JsonToken.END_ARRAY) {
        Object value;

        if (t == JsonToken.VALUE_NULL) {
          value = null;
        } else {
          if (typeDeser == null) {
            value = valueDeserializer.deserialize(jp, ctxt);
          } else {
            value = valueDeserializer.deserializeWithType(jp, ctxt, typeDeser);
          }
        }
        // When the current chunk is full, resize returns the chunk to fill next and ix restarts at
        // 0, so ix counts only entries in the current chunk, which is what finish is given.
        if (ix >= contents.length) {
          contents = list.resize(contents);
          ix = 0;
        }
        contents[ix++] = value;
      }
      contents = isObjectComponent ? list.finish(contents, ix) : list.finish(contents, ix, componentType);
      // Keep the larger buffer for reuse
      DefaultDeserializationContext full = (DefaultDeserializationContext) ctxt;
      // The cast requires ctxt to be a DefaultDeserializationContext; the accumulator is stored
      // back only when none is cached or its last length is at least that of the cached one.
      if (full.arrayBuffer == null || list.getLastLength() >= full.arrayBuffer.getLastLength()) {
        full.arrayBuffer = list;
      }
    }
    
    else { // empty String means null, at least if 'unwrapping' acceptable:
      if (jp.getCurrentToken() == JsonToken.VALUE_STRING
          && ctxt.isEnabled(DeserializationSettings.ParseFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT)) {
        String str = jp.getText();
        if (str.length() == 0) {
          return null;
        }
      }

      // Without single-value wrapping, only a string read into a Byte array is accepted; any other
      // token throws a mapping exception for the array type.
      if (!ctxt.isEnabled(DeserializationSettings.ParseFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)) {
        // A Base64 string may still be read as a Byte[]
        if (jp.getCurrentToken() == JsonToken.VALUE_STRING && componentType == Byte.class) {
          // Decodes with the default Base64 variant and boxes each byte, e.g. a string that
          // decodes to three bytes yields a Byte[3].
          byte[] bytes = jp.getBinaryValue(Base64Defaults.DEFAULT_VARIANT);
          contents = new Byte[bytes.length];
          int ix = 0;
          for (int len = bytes.length; ix < len; ++ix) {
            contents[ix] = Byte.valueOf(bytes[ix]);
          }
        } else {
          throw ctxt.mappingException(arrayType.rawClass);
        }
        
      } else { // Well, then, is this an acceptable value?
        Object value;
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
          value = null;
        } else {
          TypeDeserializer typeDeser = typeDeserializer;
          if (typeDeser == null) {
            value = valueDeserializer.deserialize(jp, ctxt);
          } else {
            value = valueDeserializer.deserializeWithType(jp, ctxt, typeDeser);
          }
        }
        if (isObjectComponent) {
          contents = new Object[1];
        } else {
          // A typed one-element array is created reflectively so the result has componentType as
          // its element class.
          contents = (Object[]) Array.newInstance(componentType, 1);
        }
        contents[0] = value;
      }
    }
    return contents;
  }

  @Override
  public Object deserializeWithType(JsonParser jp, DeserializationContext ctxt, TypeDeserializer typeDeserializer)
    throws IOException, JsonProcessingException
  {
    // Delegates entirely to the given type deserializer, which reads the array together with its
    // type information.
    return (Object[]) typeDeserializer.deserializeTypedFromArray(jp, ctxt);
  }

  @Override
  public KeyDeserializer<Object> getDeserializer() {
    return valueDeserializer;
  }
}
