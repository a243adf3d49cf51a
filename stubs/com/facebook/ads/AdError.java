// Stands in for com.facebook.ads.AdError (Audience Network), written for this project.
// The reason handed to onError: a code and a message.
package com.facebook.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
