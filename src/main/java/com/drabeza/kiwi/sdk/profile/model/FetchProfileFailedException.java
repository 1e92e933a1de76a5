package com.drabeza.kiwi.sdk.profile.model;

/**
 * The server could not be reached for a profile fetch, or did not answer it.
 */
public class FetchProfileFailedException extends Exception {

    public FetchProfileFailedException(String message) {
        super(message);
    }
}
