/*
 * Wraps a reflection Type as either a plain Class or a ParameterizedType, and keeps the raw Class
 * in both cases. An optional parent link lets instances form a chain. copyWithParents rebuilds
 * that chain, and toString prefers the parameterized form over the class name.
 */
package app.kiwi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class HierarchicType
{

    protected final Type type;

    protected final Class<?> rawType;
    
    protected final ParameterizedType parameterizedType;

    /**
     * Parent type, if available.
     */
    protected HierarchicType parent;

    /*
    /**********************************************************
    /* Life cycle
    /**********************************************************
     */
    
    public HierarchicType(Type t) {
        type = t;
        // Only Class and ParameterizedType are accepted. Type variables, wildcards and generic
        // array types fall through to the exception below.
        if (t instanceof Class<?>) {
            rawType = (Class<?>) t;
            parameterizedType = null;
        } else if (t instanceof ParameterizedType) {
            parameterizedType = (ParameterizedType) t;
            // For List<String> the raw type cast here yields List.class.
            rawType = (Class<?>) parameterizedType.getRawType();
        } else {
            throw new IllegalArgumentException("Type " + t.getClass().getName() 
                    + " can not be used to construct HierarchicType");
        }
    }

    public HierarchicType copyWithParents()
    {
        // Ancestors are copied first by recursion, so the new chain shares no nodes with the old
        // one. A chain of three types yields three new objects.
        HierarchicType p = (parent == null) ? null : parent.copyWithParents();
        return new HierarchicType(type, rawType, parameterizedType, p, null);
    }
    
    @Override
    public String toString()
    {
        if (parameterizedType != null) {
            return parameterizedType.toString();
        }
        return rawType.getName();
    }
    
    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */
    
    private HierarchicType(Type t,
            Class<?> r, ParameterizedType p,
            HierarchicType parent, HierarchicType sp)
    {
        type = t;
        rawType = r;
        parameterizedType = p;
        this.parent = parent;
    }
}
