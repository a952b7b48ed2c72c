package com.google.android.gms.common.api;

import unnamed.Result;

/**
 * Stand-in for the play-services Status (not the real library): a status code and an optional
 * message. Code 0 is success; {@link #a} is the shared success Status. A Status is its own Result.
 */
public final class Status implements Result {

    public static final Status a = new Status(0, null);

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
