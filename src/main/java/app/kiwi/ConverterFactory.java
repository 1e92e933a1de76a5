/*
 * Builds a frame writer over a sink or a frame reader over an input, each given a foreground flag.
 */
package app.kiwi;

public interface ConverterFactory
{
	public FrameWriter buildSerializer(BufferedSink stream, boolean isForeground);
	public FrameReader buildDeserializer(BinaryInput stream, boolean isForeground);
}
