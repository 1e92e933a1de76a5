/*
 * Abstract base that passes the value class up and requires subclasses to supply a
 * ValueDeserializer.
 */
package app.kiwi;

public abstract class BaseDeserializer<T> extends BaseNodeDeserializerBase<T> {

    protected BaseDeserializer(Class<?> vc) {
        super(vc);
    }

    public abstract ValueDeserializer<Object> getDeserializer();
}
