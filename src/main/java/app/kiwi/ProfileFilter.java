package app.kiwi;

/**
 * Which part of the profile a fetch asks the server for (the "q" parameter, in lower case).
 */
public enum ProfileFilter {
    ALL,
    USER_INFO,
    USER_SUBSCRIPTIONS,
    ACCOUNT_ALL,
    ACCOUNT_CONTEXT,
    ACCOUNT_SUBSCRIPTIONS,
    PRIVATE_SETTINGS,
    SHARED_SETTINGS,
    SCENARIO
}
