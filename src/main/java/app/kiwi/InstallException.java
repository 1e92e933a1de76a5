package app.kiwi;

/**
 * The install request failed or its answer could not be stored.
 */
public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }
}
