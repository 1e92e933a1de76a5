/*
 * Passes every Timeout query and setting on to an inner Timeout that can be swapped at any time.
 * The wrapper itself holds no timeout state. Mutating calls return whatever the delegate returns,
 * not this wrapper.
 */
package app.kiwi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Timeout} wrapper that delegates all calls to a delegate {@link Timeout}.
 */
public class DelegatingTimeout extends Timeout {
    private Timeout delegate;

    public DelegatingTimeout(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public Timeout timeout(long timeout) {
        // Returns the delegate's result rather than this wrapper, so chained calls continue on the
        // inner Timeout.
        return delegate.timeout(timeout);
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    @Override
    public Timeout deadline(long duration, TimeUnit unit) {
        return delegate.deadline(duration, unit);
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public void throwIfReached() throws IOException {
        // Whether this throws depends entirely on the delegate that is current at the moment of
        // the call.
        delegate.throwIfReached();
    }
    
    /**
     * Sets the delegate timeout. This will take effect immediately.
     */
    public final DelegatingTimeout setDelegate(Timeout delegate) {
        // Later calls go to the new delegate, and the previous delegate is left untouched.
        this.delegate = delegate;
        return this;
    }

    /** Returns the delegate timeout instance. */
    public final Timeout delegate() {
        return delegate;
    }
}
