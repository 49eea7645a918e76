package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Status (Google's services can't be reached here): an error's message.
 */
public class Status {

    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
