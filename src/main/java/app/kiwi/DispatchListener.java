package app.kiwi;

/**
 * Registered with an EventDispatcher that holds listeners.
 */
public interface DispatchListener {
}
