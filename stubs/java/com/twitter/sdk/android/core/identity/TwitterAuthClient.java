/*
 * Stand-in for com.twitter.sdk.android.core.identity.TwitterAuthClient of Twitter Kit (no version served by
 * any registry). Twitter sign-in cannot be had on this host: authorizing and asking for the e-mail fail.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // Fails at once, where Twitter Kit would open the sign-in flow for this activity.
        callback.failure(new TwitterException("Twitter sign-in is not available on this host"));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available on this host"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
