/*
 * Writes InetAddress values as plain JSON strings, keeping the host name when one is set and the
 * literal address otherwise; the typed variant wraps the same string in scalar type markers.
 */
package app.kiwi;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Basic serializer that outputs {@link InetAddress} values as JSON Strings.
 */
public class InetAddressSerializer extends TypedBeanSerializerBase
{
    /**
     * Holds no per-call state, since writeAddress uses only its arguments, so one shared object
     * can serve every call.
     */
    public final static InetAddressSerializer INSTANCE = new InetAddressSerializer();

    public InetAddressSerializer()
    { super(InetAddress.class); }
    
    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException, ParseFailure
    {
        writeAddress((InetAddress) value, jgen);
    }
    
    @Override
    public void serializeWithType(Object value, JsonGenerator jgen, SerializerProvider provider,
            TypeSerializer typeSer)
        throws IOException, ParseFailure
    {
        InetAddress addr = (InetAddress) value;
        // The type id is written for InetAddress itself, not for the runtime subclass of the
        // value.
        typeSer.writeTypePrefixForScalar(addr, jgen, InetAddress.class);
        writeAddress(addr, jgen);
        typeSer.writeTypeSuffixForScalar(addr, jgen);
    }

    public void writeAddress(InetAddress addr, JsonGenerator jgen)
            throws IOException, ParseFailure {
        // toString() gives "host/address": keep the host, or the address when no host is set
        String str = addr.toString().trim();
        int ix = str.indexOf('/');
        // Example shapes: "name/literal" gives ix > 0 and keeps "name"; "/literal" gives ix 0 and
        // keeps "literal"; a string with no slash is written whole.
        if (ix >= 0) {
            if (ix == 0) {
                str = str.substring(1);
            } else {
                str = str.substring(0, ix);
            }
        }
        jgen.writeString(str);
    }
}
