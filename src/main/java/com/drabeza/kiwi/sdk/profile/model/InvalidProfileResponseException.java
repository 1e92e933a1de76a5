package com.drabeza.kiwi.sdk.profile.model;

/**
 * The server's profile answer lacks the part asked for or can't be read.
 */
public class InvalidProfileResponseException extends FetchProfileFailedException {

    public InvalidProfileResponseException(String message) {
        super(message);
    }
}
