/*
 * Holds a media type, an int type code, a byte array and a size in final fields.
 */
package app.kiwi;

final class Frame extends RequestBody {

	final MediaType source;
	final int type;
	final byte[] data;
	final int size;

	Frame(MediaType source, int type, byte[] data, int size) {
		this.source = source;
		this.type = type;
		this.data = data;
		this.size = size;
	}
}
