/*
 * Writes a bean's extra properties by reflectively calling its no-argument getter and handing the
 * returned map's entries to the shared map serializer.
 */
package app.kiwi;

import java.lang.reflect.Method;
import java.util.Map;

public class AnyGetterWriter {
    protected final Method anyGetterMethod;
    protected final MapSerializer mapSerializer;

    public AnyGetterWriter(AnnotatedMember2 getter, MapSerializer mapSerializer) {
        this.anyGetterMethod = getter.method;
        this.mapSerializer = mapSerializer;
    }

    public void writeAnyGetter(Object bean, JsonGenerator jgen, SerializerProvider provider) throws Exception {
        Object value = anyGetterMethod.invoke(bean);
        // A null result writes nothing, so the bean gets no extra fields.
        if (value == null) {
            return;
        }
        // Any result that is not a Map is rejected with a mapping error that names the method and
        // the actual class.
        if (!(value instanceof Map)) {
            throw new JsonMappingException(android.support.v4.media.a_2.a("Value returned by 'any-getter' (")
                    .append(anyGetterMethod.getName()).append("()) not java.util.Map but ")
                    .append(value.getClass().getName()).toString());
        }
        mapSerializer.serializeFields((Map) value, jgen, provider);
    }
}
