package app.kiwi;

import java.io.IOException;
import java.util.List;

/**
 * Parser that concatenates outputs from one or more other parsers
 * as a single stream of tokens.
 */
public class ChainedParser extends JsonParserDelegate
{
    /**
     * Parsers whose tokens are returned in array order; the array itself is never modified.
     */
    protected final JsonParser[] delegates;

    /**
     * One past the active parser: delegates[index-1] is the one in use.
     */
    protected int index;
    
    /*
    /**********************************************************
    /* Life cycle
    /**********************************************************
     */
    
    /**
     * @param delegates Sequence of parsers that will be used to construct
     *   resulting content
     */
    protected ChainedParser(JsonParser[] delegates)
    {
        // At least one parser is required; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        super(delegates[0]);
        this.delegates = delegates;
        index = 1;
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    protected boolean advance()
    {
        // Returns false once the last parser is active, leaving delegate on that last parser.
        if (index >= delegates.length) {
            return false;
        }
        ++index;
        delegate = delegates[index-1];
        return true;
    }
    
    /*
    /**********************************************************
    /* Overridden methods, read
    /**********************************************************
     */

    @Override
    public JsonToken nextToken() throws IOException, ApiException
    {
       // A null token means the current parser is exhausted. Empty parsers in the chain are
       // skipped until one yields a token.
       JsonToken t = delegate.nextToken();
       if (t != null) {
           return t;
       }
       while (advance()) {
           t = delegate.nextToken();
           if (t != null) {
               return t;
           }
       }
       return null;
    }
    
    /*
    /**********************************************************
    /* Methods overridden to support recursive ChainedParsers
    /**********************************************************
     */

    /**
     * Method to use for collecting leaf-level parsers for given
     * parser; applied recursively
     */
    protected void collectLeaves(List<JsonParser> l)
    {
        // Starting at index-1 includes the active parser and skips ones already passed. Nested
        // chains are flattened.
        for (int i = index-1, len = delegates.length; i < len; ++i) {
            JsonParser p = delegates[i];
            if (p instanceof ChainedParser) {
                ((ChainedParser) p).collectLeaves(l);
            } else {
                l.add(p);
            }
        }
    }

    /*
    /**********************************************************
    /* Closeable implementation
    /**********************************************************
     */

    @Override
    public void close() throws IOException
    {
        // Closes the active parser and every later one. Parsers passed earlier are not closed
        // here. An exception from one close ends the loop.
        do {
            delegate.close();
        } while (advance());
    }
}
