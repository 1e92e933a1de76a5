/*
 * JsonParser that forwards each overridden call unchanged to a wrapped parser. Subclasses can
 * override single methods to change or observe them while inheriting the rest. Values and checked
 * exceptions come straight from the delegate, so reading through this wrapper behaves like reading
 * the wrapped parser. skipChildren is the one call whose result the wrapper replaces.
 */
package app.kiwi;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

public class JsonParserDelegate extends JsonParser {

	/**
	 * The field is protected and not final, so subclasses may read it or swap it. Every forwarded
	 * call uses whatever parser the field holds at the moment of the call.
	 */
	protected JsonParser delegate;

	public JsonParserDelegate(JsonParser delegate) {
        // The constructor makes no null check. A null delegate only surfaces as a
        // NullPointerException on the first forwarded call.
        this.delegate = delegate;
    }

    @Override
    public float getFloatValue() throws IOException, ApiException {
        return delegate.getFloatValue();
    }

    @Override
    public JsonToken getCurrentToken() {
        return delegate.getCurrentToken();
    }

    @Override
    public int getTextLength() throws IOException, ApiException {
        return delegate.getTextLength();
    }

    @Override
    public byte getByteValue() throws IOException, ApiException {
        return delegate.getByteValue();
    }

    @Override
    public void clearCurrentToken() {
        delegate.clearCurrentToken();
    }

    @Override
    public JsonParser skipChildren() throws IOException, ApiException {
        // The delegate's return value is discarded and this wrapper is returned instead. Chained
        // calls therefore keep passing through the wrapper rather than escaping to the inner
        // parser.
        delegate.skipChildren();
        return this;
    }

    @Override
    public int getIntValue() throws IOException, ApiException {
        return delegate.getIntValue();
    }

    @Override
    public BigInteger getBigIntegerValue() throws IOException, ApiException {
        return delegate.getBigIntegerValue();
    }

    @Override
    public short getShortValue() throws IOException, ApiException {
        return delegate.getShortValue();
    }

    @Override
    public JsonParser.NumberType getNumberType() throws IOException, ApiException {
        return delegate.getNumberType();
    }

    @Override
    public Number getNumberValue() throws IOException, ApiException {
        return delegate.getNumberValue();
    }

    @Override
    public BigDecimal getDecimalValue() throws IOException, ApiException {
        return delegate.getDecimalValue();
    }

    @Override
    public Object getEmbeddedObject() throws IOException, ApiException {
        return delegate.getEmbeddedObject();
    }

    @Override
    public String getCurrentName() throws IOException, ApiException {
        return delegate.getCurrentName();
    }

    @Override
    public char[] getTextCharacters() throws IOException, ApiException {
        // The delegate's array is returned directly, so the text it holds depends entirely on the
        // wrapped parser.
        return delegate.getTextCharacters();
    }

    @Override
    public String getText() throws IOException, ApiException {
        return delegate.getText();
    }

    @Override
    public byte[] getBinaryValue(BinaryEncoding bv) throws IOException, ApiException {
        return delegate.getBinaryValue(bv);
    }

    @Override
    public ErrorCode getTokenErrorCode() {
        return delegate.getTokenErrorCode();
    }

    @Override
    public ErrorCode getCurrentErrorCode() {
        return delegate.getCurrentErrorCode();
    }

    @Override
    public long getLongValue() throws IOException, ApiException {
        return delegate.getLongValue();
    }

    @Override
    public int getTextOffset() throws IOException, ApiException {
        return delegate.getTextOffset();
    }

    @Override
    public double getDoubleValue() throws IOException, ApiException {
        return delegate.getDoubleValue();
    }

    @Override
    public AbstractPropertyBase getPropertyBase() {
        return delegate.getPropertyBase();
    }

}
