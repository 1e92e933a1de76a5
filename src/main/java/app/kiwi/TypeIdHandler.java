package app.kiwi;

/**
 * Handler that converts between values and textual type identifiers.
 */
public interface TypeIdHandler
{
    /*
    /**********************************************************
    /* Initialization
    /**********************************************************
     */

    /**
     * Method called to initiate handler with base type of the
     * hierarchy of types being handled.
     *
     * @param baseType Base type for child types handled
     */
    public void init(BeanProperty baseType);
    
    /*
    /**********************************************************
    /* Extended API, general processing
    /**********************************************************
     */

    /**
     * Method called to convert given value and type into
     * textual identifier.
     *
     * @param value Value for which textual type id is needed
     *
     * @param type Type of the value
     */
    public String idFromValueAndType(Object value, Class<?> type);
    
    /**
     * Method called to get textual identifier ("type id")
     * based on given value.
     *
     *@param value Value for which type id is needed
     */
    public String idFromValue(Object value);
    
    /**
     * Resolves a type id back to a type, the reverse of idFromValue and idFromValueAndType.
     */
    public BeanProperty typeFromId(String id);
}
