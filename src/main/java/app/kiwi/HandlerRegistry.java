/*
 * Builds a lookup from value types to parsers. The constructor registers parsers for booleans,
 * numbers, chars, dates, calendars and UUIDs, each keyed by a ClassBeanProperty wrapping that
 * parser's value type.
 */
package app.kiwi;

import java.util.HashMap;

public class HandlerRegistry {
    protected final HashMap<BeanProperty, ValueParser> handlers = new HashMap<>();

    protected HandlerRegistry() {
        register(new TypedValueParser.BooleanParser());
        register(new TypedValueParser.ByteParser());
        register(new TypedValueParser.CharParser());
        register(new TypedValueParser.ShortParser());
        register(new TypedValueParser.IntParser());
        register(new TypedValueParser.LongParser());
        register(new TypedValueParser.FloatParser());
        register(new TypedValueParser.DoubleParser());
        register(new TypedValueParser.DateParser());
        register(new TypedValueParser.CalendarParser());
        register(new TypedValueParser.UuidParser());
    }

    private void register(TypedValueParser parser) {
        Class type = parser.valueType;
        // A later parser whose key is equal replaces an earlier one, as decided by
        // ClassBeanProperty's equals and hashCode.
        handlers.put(new ClassBeanProperty(type), parser);
    }
}
