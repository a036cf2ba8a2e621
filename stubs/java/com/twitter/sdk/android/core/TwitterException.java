/*
 * Stand-in for com.twitter.sdk.android.core.TwitterException of Twitter Kit (no version served by any
 * registry): why a call failed.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
