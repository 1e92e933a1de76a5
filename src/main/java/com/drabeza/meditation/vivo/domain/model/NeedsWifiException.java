package com.drabeza.meditation.vivo.domain.model;

public class NeedsWifiException extends Throwable {

    private Throwable cause;
    private String message;

    public NeedsWifiException() {

    }

    public NeedsWifiException(String message, Throwable cause) {
        super(message, cause);
        this.cause = cause;
        this.message = message;
    }
}
