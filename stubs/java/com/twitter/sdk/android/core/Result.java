/*
 * Stand-in for com.twitter.sdk.android.core.Result of Twitter Kit (no version served by any registry):
 * the data of a successful call.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
