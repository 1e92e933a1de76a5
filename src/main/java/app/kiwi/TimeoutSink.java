/*
 * Wraps another DataSink so that each write, flush and close runs inside the timing window of a
 * DeadlineTimeout. enter is called before the delegate call, and exit is called afterwards with
 * true on a normal return and false when an exception escapes. An IOException from the delegate is
 * replaced by the timeout's own exception when removeFromQueue reports true.
 */
package app.kiwi;

import java.io.IOException;

class TimeoutSink implements DataSink {

    final DataSink sink;

    final DeadlineTimeout timeout;

    TimeoutSink(DeadlineTimeout deadlineTimeout, DataSink sink) {
        this.timeout = deadlineTimeout;
        this.sink = sink;
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public void write(Buffer buffer, long byteCount) throws IOException {
        // enter comes before the try, so every path out of the delegate call is paired with
        // exactly one exit.
        this.timeout.enter();
        try {
            try {
                this.sink.write(buffer, byteCount);
            } catch (IOException e) {
                // A failure after the deadline passed is reported as a timeout
                throw this.timeout.removeFromQueue() ? this.timeout.newTimeoutException(e) : e;
            }
        } catch (Throwable th) {
            // The failure path calls exit(false) so the exit(true) below is skipped, then rethrows
            // the exception it caught.
            this.timeout.exit(false);
            throw th;
        }
        this.timeout.exit(true);
    }

    @Override
    public void flush() throws IOException {
        this.timeout.enter();
        try {
            try {
                this.sink.flush();
            } catch (IOException e) {
                throw this.timeout.removeFromQueue() ? this.timeout.newTimeoutException(e) : e;
            }
        } catch (Throwable th) {
            this.timeout.exit(false);
            throw th;
        }
        this.timeout.exit(true);
    }

    @Override
    public String toString() {
        // Renders as AsyncTimeout.sink( followed by the delegate's text and a closing parenthesis.
        StringBuilder builder = android.support.v4.media.a_2.a("AsyncTimeout.sink(");
        builder.append(this.sink);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void close() throws IOException {
        this.timeout.enter();
        try {
            try {
                this.sink.close();
            } catch (IOException e) {
                throw this.timeout.removeFromQueue() ? this.timeout.newTimeoutException(e) : e;
            }
        } catch (Throwable th) {
            this.timeout.exit(false);
            throw th;
        }
        this.timeout.exit(true);
    }
}
