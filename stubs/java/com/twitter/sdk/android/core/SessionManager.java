/*
 * Stand-in for com.twitter.sdk.android.core.SessionManager of Twitter Kit (no version served by any registry):
 * holds the active session; on this host no sign-in ever sets one.
 */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
