/*
 * Stand-in for com.twitter.sdk.android.core.models.Tweet of Twitter Kit (no version served by any registry):
 * the app reads nothing from it.
 */
package com.twitter.sdk.android.core.models;

public class Tweet {
}
