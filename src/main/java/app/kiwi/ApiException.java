/*
 * Exception carrying a message and an error code, optionally with a cause, all handed to its
 * parent.
 */
package app.kiwi;

public class ApiException extends JsonProcessingException
{
    static final long serialVersionUID = 123;

    public ApiException(String message, ErrorCode code) {
        super(message, code);
    }

    public ApiException(String message, ErrorCode code, Throwable t)
    {
        super(message, code, t);
    }
}
