package app.kiwi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

/** Closes the socket when the timeout elapses. */
final class SocketTimeout extends DeadlineTimeout {
    final Socket socket;

    SocketTimeout(Socket socket) {
        this.socket = socket;
    }

    /**
     * Returns a SocketTimeoutException with {@code cause} if it is non-null.
     */
    @Override protected IOException newTimeoutException(IOException cause) {
        // SocketTimeoutException is an InterruptedIOException, so callers that catch either type
        // see it.
        InterruptedIOException ioe = new SocketTimeoutException("timeout");
        // The cause is attached only when present. initCause can succeed at most once.
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    /**
     * Closes the socket, logging any failure to do so.
     */
    @Override protected void onTimeout() {
        // Closing the socket makes threads blocked in reads or writes on it fail with an
        // exception.
        try {
            socket.close();
        } catch (Exception e) {
            // A failed close is logged, not rethrown.
            TimeoutLogger.logger.log(
                    Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // A "getsockname failed" assertion during close is logged and ignored.
            if (e.getCause() != null && e.getMessage() != null
                    && e.getMessage().contains("getsockname failed")) {
                TimeoutLogger.logger.log(
                        Level.WARNING, "Failed to close timed out socket " + socket, e);
            } else {
                // Only the getsockname case with both a cause and a message is swallowed. Every
                // other AssertionError propagates.
                throw e;
            }
        }
    }
}
