package app.kiwi;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * This timeout uses a background thread to take action exactly when the timeout occurs.
 * <p>
 * <p> Subclasses should override {@link #onTimeout} to take action when a timeout occurs. This method
 * will be invoked by the shared watchdog thread so it should not do any long-running operations.
 * Otherwise we run the risk of other timeouts being delayed.
 * <p>
 * <p> Subclasses should use {@link #enter} and {@link #exit} to schedule and unschedule timeouts.
 * {@link #exit} will throw an {@link java.io.InterruptedIOException} if it is asked to and the
 * timeout elapsed before {@link #exit} was called.
 */
public class DeadlineTimeout extends Timeout {
    /**
     * The watchdog thread processes a linked list of pending timeouts, sorted in the order to be
     * triggered. This class synchronizes on DeadlineTimeout.class. This lock guards the queue.
     * <p>
     * Head's 'next' points to the first element of the linked list. The first element is the next
     * node to time out, or null if the queue is empty. The head is null until the watchdog thread is
     * started.
     */
    private static DeadlineTimeout head;

    /**
     * True if this node is currently in the queue.
     */
    private boolean inQueue;

    /**
     * The next node in the linked list.
     */
    private DeadlineTimeout next;

    /**
     * If scheduled, this is the time that the watchdog should time this out.
     */
    private long timeoutAt;

    /**
     * Removes and returns the node at the head of the list if it has already timed out. Otherwise
     * waits until the first node is due (or indefinitely if the list is empty) and returns null.
     */
    static DeadlineTimeout takeNext() throws InterruptedException {
        // Returns null after any wait so the caller re-checks the queue. enter's notify wakes the
        // wait early when a sooner timeout becomes first.
        DeadlineTimeout deadlineTimeout;
        Class<DeadlineTimeout> cls = DeadlineTimeout.class;
        synchronized (cls) {
            // head is non-null here because the watchdog that calls this is started only after
            // enter creates head.
            deadlineTimeout = head.next;
            if (deadlineTimeout == null) {
                cls.wait();
                return null;
            } else {
                long nanos = deadlineTimeout.timeoutAt - System.nanoTime();
                if (nanos > 0L) {
                    long millis = nanos / 1000000L;
                    // The wait is split into millis and leftover nanos; for example, 2,500,000 ns
                    // becomes wait(2, 500000).
                    cls.wait(millis, (int) (nanos - (1000000L * millis)));
                    return null;
                } else {
                    // The node is unlinked but inQueue stays true, so a later removeFromQueue
                    // fails to find it and reports a timeout.
                    head.next = deadlineTimeout.next;
                    deadlineTimeout.next = null;
                }
            }
        }
        return deadlineTimeout;
    }

    /**
     * The cause is null when the deadline passed without an I/O error, as in exit.
     */
    protected IOException newTimeoutException(IOException iOException) {
        InterruptedIOException interruptedIOException = new InterruptedIOException("timeout");
        if (iOException != null) {
            interruptedIOException.initCause(iOException);
        }
        return interruptedIOException;
    }

    /**
     * Always unschedules. It throws only if the timeout already fired and the caller asks for it.
     */
    final void exit(boolean timedOut) throws IOException {
        if (this.removeFromQueue() && timedOut) {
            throw this.newTimeoutException(null);
        }
    }

    /**
     * Unschedules this timeout. Returns true if it was scheduled but is no longer in the queue,
     * meaning it has already timed out.
     */
    public final boolean removeFromQueue() {
        // The node was never scheduled or has already been removed, so no timeout is reported.
        if (!this.inQueue) {
            return false;
        }
        // Cleared before taking the lock. The node is now either still linked or already taken by
        // the watchdog.
        this.inQueue = false;
        synchronized (DeadlineTimeout.class) {
            DeadlineTimeout deadlineTimeout = DeadlineTimeout.head;
            while (deadlineTimeout != null) {
                // Still linked means it did not fire; unlinking it cancels the timeout.
                if (deadlineTimeout.next == this) {
                    deadlineTimeout.next = this.next;
                    this.next = null;
                    return false;
                }
                deadlineTimeout = deadlineTimeout.next;
            }
            // Not found means the watchdog already removed it, so it timed out.
            return true;
        }
    }

    /**
     * Called by the watchdog thread when this timeout has been reached without a voluntary exit.
     * This method should not block so that other timeouts are not delayed.
     */
    protected void onTimeout() {
    }

    /**
     * Every enter must be matched by exit; a second enter without one throws.
     */
    public final void enter() {
        if (this.inQueue) {
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        long timeoutNanos = timeoutNanos();
        boolean hasDeadline = hasDeadline();
        // With no timeout and no deadline nothing is queued, and a later exit reports no timeout.
        if (timeoutNanos != 0L || hasDeadline) {
            this.inQueue = true;
            Class<DeadlineTimeout> cls = DeadlineTimeout.class;
            synchronized (cls) {
                // A sentinel head and one shared watchdog are created lazily on the first
                // scheduled timeout.
                if (DeadlineTimeout.head == null) {
                    DeadlineTimeout.head = new DeadlineTimeout();
                    new Watchdog().start();
                }
                long nanoTime = System.nanoTime();
                if (timeoutNanos != 0L && hasDeadline) {
                    // The earlier limit wins; for example, a 5 s timeout with a deadline 3 s away
                    // gives timeoutAt = now + 3 s.
                    this.timeoutAt = nanoTime + Math.min(timeoutNanos, this.deadlineNanoTime() - nanoTime);
                } else if (timeoutNanos != 0L) {
                    this.timeoutAt = timeoutNanos + nanoTime;
                } else {
                    if (!hasDeadline) {
                        throw new AssertionError();
                    }
                    this.timeoutAt = this.deadlineNanoTime();
                }
                // Remaining times are compared relative to nanoTime, not as absolute values, so
                // ordering survives nanoTime overflow.
                long remainingNanos = this.timeoutAt - nanoTime;
                DeadlineTimeout deadlineTimeout = DeadlineTimeout.head;
                while (true) {
                    // Inserts after every node due no later than this one, so equal timeouts fire
                    // in arrival order.
                    if (deadlineTimeout.next == null || remainingNanos < deadlineTimeout.next.timeoutAt - nanoTime) {
                        break;
                    }
                    deadlineTimeout = deadlineTimeout.next;
                }
                this.next = deadlineTimeout.next;
                deadlineTimeout.next = this;
                // The watchdog waits only on the first node, so a wake-up is needed only when the
                // new node is first.
                if (deadlineTimeout == DeadlineTimeout.head) {
                    cls.notify();
                }
            }
        }
    }

    static final class Watchdog extends Thread {
        public Watchdog() {
            super("Okio Watchdog");
            // Daemon, so this single shared thread never keeps the JVM alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    DeadlineTimeout timedOut;
                    // A null return covers waits that end before any node is due; the loop keeps
                    // checking.
                    while ((timedOut = DeadlineTimeout.takeNext()) == null) {
                    }
                    // Runs outside the queue lock. Interrupts are swallowed below, so the thread
                    // never stops.
                    timedOut.onTimeout();
                } catch (InterruptedException e) {
                }
            }
        }
    }

}
