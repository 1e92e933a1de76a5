/*
 * Writes a File to JSON as one string holding its absolute path, so a relative path is resolved
 * against the current working directory first.
 */
package app.kiwi;

import java.io.File;
import java.io.IOException;

/**
 * Serializes a {@link File} as its absolute path.
 */
public final class FileSerializer extends TypedBeanSerializerBase
{
    public FileSerializer() { super(File.class); }

    @Override
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, ParseFailure
    {
        File f = (File) value;
        String str = f.getAbsolutePath();
        jgen.writeString(str);
    }

}
