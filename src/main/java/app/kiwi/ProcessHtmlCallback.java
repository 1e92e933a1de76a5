package app.kiwi;

/**
 * Handed to a push landing page's JavaScript bridge by the app that shows it.
 */
public interface ProcessHtmlCallback {
}
