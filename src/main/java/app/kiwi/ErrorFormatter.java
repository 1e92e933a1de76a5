package app.kiwi;

/**
 * Builds a log line from a message prefix and the error's own message.
 */
final class ErrorFormatter {

    private ErrorFormatter() {
    }

    static String format(Throwable error, StringBuilder message) {
        return message.append(error.getMessage()).toString();
    }
}
