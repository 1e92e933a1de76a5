/*
 * Checks a URI's scheme against an expected value, then splits the query on & and on the first =
 * into URL-decoded key/value pairs. The pairs keep their insertion order, and a repeated key
 * overwrites the earlier value.
 */
package app.kiwi;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;


/**
 *
 * Utility class that parses the query string of a URI.
 *
 */
public final class UriQueryParser {


    public static Map<String, String> parseQuery(URI uri, String schema) throws UnsupportedEncodingException, InvalidUriException {

        if (uri == null) {
            throw new InvalidUriException("Missing URI. Cant parse");
        }

        // equals is called on schema, so schema must be non-null, and a URI without a scheme fails
        // here.
        if (!schema.equals(uri.getScheme())) {
            throw new InvalidUriException("Invalid schema inside URI. Should be: " + schema);
        }

        Map<String, String> queryPairs = new LinkedHashMap<String, String>();
        String query = uri.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            queryPairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return queryPairs;
    }

    public static final class InvalidUriException extends Exception {

        InvalidUriException(String message) {
            super(message);
        }

    }

}
