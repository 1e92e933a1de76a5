/*
 * Abstract base for serializers that write a bean as a JSON object. serialize puts the subclass's
 * serializeFields output between start-object and end-object markers. serializeWithType puts the
 * same field output between the type serializer's prefix and suffix instead. write resolves the
 * value serializer once, and findAndAddDynamic fetches serializers from a SerializerCache and
 * keeps the cache that each lookup returns.
 */
package app.kiwi;

import java.io.IOException;

public abstract class BeanSerializerBase<T> extends ContextualDeserializer<T> implements ValueWriter {
  protected final BeanProperty type;
  protected final boolean staticTyping;
  protected final TypeSerializer typeSerializer;
  protected final Property accessor;
  protected ValueSerializer<Object> valueSerializer;
  protected SerializerCache dynamicSerializers;

  protected BeanSerializerBase(Class<?> handledType, BeanProperty type, boolean staticTyping, TypeSerializer typeSerializer, Property accessor, ValueSerializer<Object> valueSerializer) {
    super(handledType, false);
    this.type = type;
    // Static typing is on if the caller asks for it or if the declared type reports it; a null
    // type leaves the flag as passed in.
    this.staticTyping = staticTyping || (type != null && type.isStaticTyping());
    this.typeSerializer = typeSerializer;
    this.accessor = accessor;
    this.valueSerializer = valueSerializer;
    this.dynamicSerializers = SerializerCache.SerializerCacheEntry.EMPTY;
  }

  @Override
  public void write(SerializerProvider provider) throws JsonMappingException {
    // The null check keeps a serializer that was already set, so repeated calls do at most one
    // lookup.
    if (this.staticTyping && this.type != null && this.valueSerializer == null) {
      this.valueSerializer = provider.findValueSerializer(this.type, this.accessor);
    }
  }

  @Override
  public final void serialize(T value, JsonGenerator generator, SerializerProvider provider) throws IOException, ParseFailure {
    generator.writeStartObject();
    this.serializeFields(value, generator, provider);
    generator.writeEndObject();
  }

  @Override
  public final void serializeWithType(T value, JsonGenerator generator, SerializerProvider provider, TypeSerializer typeSerializer) throws IOException, ParseFailure {
    // No start-object or end-object call is made here; the type prefix and suffix enclose the
    // fields instead.
    typeSerializer.writeTypePrefix(value, generator);
    this.serializeFields(value, generator, provider);
    typeSerializer.writeTypeSuffix(value, generator);
  }

  protected final ValueSerializer<Object> findAndAddDynamic(SerializerCache cache, BeanProperty property, SerializerProvider provider) throws JsonMappingException {
    SerializerCache.SerializerLookupResult lookup = cache.lookupSerializer(property, provider, this.accessor);
    SerializerCache newCache = lookup.cache;
    // The lookup may return a different cache instance. Only then is dynamicSerializers replaced,
    // so an unchanged cache leaves the field alone.
    if (cache != newCache) {
      this.dynamicSerializers = newCache;
    }

    return lookup.serializer;
  }

  protected abstract void serializeFields(T value, JsonGenerator generator, SerializerProvider provider) throws IOException, ParseFailure;
}
