package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK's AdError (no ad service runs here): getErrorMessage() gives the message, which is always "No fill". */
public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
