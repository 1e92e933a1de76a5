package com.drabeza.kiwi.sdk.sync.buffer.model;

/**
 * Sending a buffered change to the server failed.
 */
public class UpdateFailedException extends Exception {

    public UpdateFailedException() {
        super();
    }
}
