/*
 * Collects values during deserialization. Indexed parameters go into an array sized by paramCount.
 * Property, any-property and injectable values are added to the front of a linked chain of
 * PropertyValue nodes.
 */
package app.kiwi;

public final class PropertyValueBuffer {
    final DeserializationContext context;
    final Object[] params;
    private PropertyValue buffered;
    private int remaining;

    public PropertyValueBuffer(JsonParser p, DeserializationContext ctxt, int paramCount) {
        this.context = ctxt;
        this.remaining = paramCount;
        this.params = new Object[paramCount];
    }

    protected PropertyValue getBuffered() {
        return this.buffered;
    }

    public void bufferAnyProperty(Object prop, Object value) {
        // Each buffer call creates a node that points at the old head, so the chain lists values
        // newest first.
        this.buffered = new PropertyValue.BufferedAnyValue(this.buffered, value, prop);
    }

    public void bufferProperty(AnnotatedMember setter, String propName, Object value) {
        this.buffered = new PropertyValue.BufferedPropertyValue(this.buffered, value, setter, propName);
    }

    public void bufferInjectable(AnnotatedParameter2 parameter, Object value) {
        this.buffered = new PropertyValue.BufferedInjectableValue(this.buffered, value, parameter);
    }

    public boolean assignParameter(int index, Object value) {
        this.params[index] = value;
        // This counts calls, not distinct indexes. For example, with paramCount 2, assigning index
        // 0 twice already returns true.
        return (--this.remaining <= 0);
    }
}
