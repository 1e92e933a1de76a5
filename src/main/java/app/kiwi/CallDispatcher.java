/*
 * Keeps a set of in-flight asynchronous calls: enqueue adds a call and finished removes it, both
 * synchronized on the dispatcher.
 */
package app.kiwi;

import java.util.ArrayDeque;
import java.util.Deque;

public final class CallDispatcher {
    /** Calls that are currently in flight. */
    private final Deque<AsyncCall> inFlightCalls;

    public CallDispatcher() {
        new ArrayDeque<>();
        new ArrayDeque<>();
        this.inFlightCalls = new ArrayDeque<>();
    }

    synchronized void finished(Call call) {
        // Finishing a call that was never enqueued, or was already removed, raises AssertionError.
        // Deque.remove drops only the first equal entry.
        if(!this.inFlightCalls.remove(call)) {
            throw new AssertionError("Call wasn\'t in-flight!");
        }
    }

    synchronized void enqueue(AsyncCall call) {
        this.inFlightCalls.add(call);
    }

}
