/*
 * Stand-in for com.twitter.sdk.android.core.TwitterSession of Twitter Kit (no version served by any registry):
 * a signed-in user. Nothing creates one on this host.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;

    TwitterSession(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
