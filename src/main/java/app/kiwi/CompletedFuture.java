/*
 * Future whose value is fixed at construction. It reports done at once and can never be cancelled.
 * Both get methods return the value without blocking, and the timeout is ignored.
 */
package app.kiwi;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A Future that already holds its value, for calls answered without background work.
 */
public class CompletedFuture<T> implements Future<T> {

    /**
     * May be null; EmailPasswordAuthImpl2 completes with null, so get() then returns null rather
     * than throwing.
     */
    private final T value;

    public CompletedFuture(T value) {
        this.value = value;
    }

    /**
     * Always fails because there is no work left to stop, which is why isCancelled is always false
     * too.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) {
        return value;
    }
}
