/*
 * Wraps a whole byte array, offset zero and full length, as a body with its media type.
 */
package app.kiwi;

public abstract class RequestBody {
    /**
     * A null content array fails with NullPointerException at content.length.
     */
    public static RequestBody create(MediaType mediaType, byte[] content) {
        int length = content.length;
        BufferChecks.checkOffsetAndCount(content.length, 0, length);
        return new Frame(mediaType, length, content, 0);
    }
}
